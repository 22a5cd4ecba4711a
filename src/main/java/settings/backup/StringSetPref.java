/*
 * Wraps one string-set preference in a StringSetPreference bound to the key's name, and converts
 * restored values to a Set before writing.
 */
package settings.backup;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import com.fenvolia.common.StringSetPreference;

import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class StringSetPref extends PrefProperty {
    // Property reference handed to the preference delegate
    static final KProperty[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(StringSetPref.class, "valueInPrefs", "getValueInPrefs()Ljava/util/Set;", 0))};

    private final StringSetPreference prefValue;

    public StringSetPref(PrefKey prefKey) {
        super(prefKey, null);
        this.prefValue = new StringSetPreference(null, null, prefKey.getKeyName(), 3, null);
    }

    @Override
    public Set getValue() {
        return (Set)prefValue.getValue(this, properties[0]);
    }

    @Override
    public void setValue(Object value) {
        setValueInPrefs((Set)value);
    }

    /**
     * Gson decodes a JSON array into an ArrayList, so that case is copied into a HashSet, which
     * drops duplicates and order: ["a","a","b"] becomes {"a","b"}. Any other input becomes null,
     * and setValue still writes it. Element types are not checked.
     */
    @Override
    public Set convertValue(Object set) {
        if (set instanceof Set) {
            return (Set) set;
        } else if (set instanceof ArrayList) {
            return new HashSet((ArrayList<String>) set);
        } else {
            return null;
        }
    }

    public void setValueInPrefs(Set set) {
        prefValue.setValue(this, properties[0], set);
    }
}
