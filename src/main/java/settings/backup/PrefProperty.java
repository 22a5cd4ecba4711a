/*
 * Base for one backed-up preference: a key plus a typed read and write. Restore calls store, which
 * passes the decoded value through convertValue before the subclass's setValue.
 */
package settings.backup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PrefProperty {
    private final PrefKey key;

    public PrefProperty(PrefKey key, DefaultConstructorMarker constructorMarker) {
        this(key);
    }

    // Turns a restored value into the type the preference stores
    public Object convertValue(Object value) {
        // Returns the value unchanged by default; StringSetPref overrides this.
        return value;
    }

    public final PrefKey getKey() {
        return key;
    }

    public final void store(Object value) {
        setValue(convertValue(value));
    }

    private PrefProperty(PrefKey key) {
        this.key = key;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);
}
