/*
 * HashMap from String to Object that serves as the uploaded settings payload and as Gson's decode
 * target. The Object-keyed overrides accept only String keys. For any other key they return a
 * neutral result without touching the map: containsKey gives false, get gives null, getOrDefault
 * gives the default, and remove gives null or false. The String overloads and the size and view
 * accessors go straight to HashMap.
 */
package settings.backup;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StringKeyedMap extends HashMap<String, Object>
{
    public boolean containsKey(String str) {
        return super.containsKey(str);
    }
    public Object get(String str) {
        return super.get(str);
    }
    @Override
    public final boolean containsKey(Object obj) {
        // A null key also fails instanceof, so containsKey(null) is false even when a null key is
        // stored.
        if (!(obj instanceof String)) {
            return false;
        }
        return containsKey((String) obj);
    }
    public Set<Map.Entry<String, Object>> getEntries() {
        return super.entrySet();
    }
    @Override
    public final Set<Map.Entry<String, Object>> entrySet() {
        return getEntries();
    }
    public Set<String> getKeys() {
        return super.keySet();
    }
    @Override
    public final Set<String> keySet() {
        return getKeys();
    }
    public Object getOrDefault(String str, Object defaultValue) {
        return super.getOrDefault(str, defaultValue);
    }
    @Override
    public final Object get(Object obj) {
        // Example: get(5) returns null at once, even when the map holds "5".
        if (!(obj instanceof String)) {
            return null;
        }
        return get((String) obj);
    }
    @Override
    public final Object getOrDefault(Object str, Object defaultValue) {
        if (!(str instanceof String)) {
            return defaultValue;
        }
        return getOrDefault((String) str, defaultValue);
    }
    public int getSize() {
        return super.size();
    }
    @Override
    public final int size() {
        return getSize();
    }
    public Collection<Object> getValues() {
        return super.values();
    }
    @Override
    public final Collection<Object> values() {
        return getValues();
    }
    public Object remove(String obj) {
        return super.remove(obj);
    }
    public boolean remove(String str, Object obj) {
        return super.remove(str, obj);
    }

    @Override
    public final Object remove(Object obj) {
        if (!(obj instanceof String)) {
            return null;
        }
        return remove((String) obj);
    }
    @Override
    public final boolean remove(Object str, Object obj) {
        if (!(str instanceof String)) {
            return false;
        }
        return remove((String) str, obj);
    }
}
