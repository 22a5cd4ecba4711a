/*
 * Wraps one string preference in a StringPreference bound to the key's name, reading through
 * getValue and writing through setValue.
 */
package settings.backup;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import com.fenvolia.common.StringPreference;

import kotlin.reflect.KProperty;

public final class StringPref extends PrefProperty {
    // Property reference handed to the preference delegate
    static final KProperty[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(StringPref.class, "valueInPrefs", "getValueInPrefs()Ljava/lang/String;", 0))};
    private final StringPreference prefValue;

    public StringPref(PrefKey prefKey) {
        super(prefKey, null);
        // The key name is resolved only once, here.
        this.prefValue = new StringPreference(null, null, prefKey.getKeyName(), null, 11, null);
    }

    @Override
    public String getValue() {
        return (String)prefValue.getValue(this, properties[0]);
    }

    @Override
    public void setValue(Object value) {
        // A restored value that is not a String, such as a number Gson decoded as Double, throws
        // ClassCastException. A null value passes through to the preference.
        setValueInPrefs((String)value);
    }

    public void setValueInPrefs(String string) {
        prefValue.setValue(this, properties[0], string);
    }
}
