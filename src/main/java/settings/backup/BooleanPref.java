/*
 * Wraps one boolean preference in a BooleanPrefDelegate bound to the key's name, so getValue reads
 * and setValue writes that stored preference.
 */
package settings.backup;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import com.fenvolia.common.BooleanPrefDelegate;

import kotlin.reflect.KProperty;

public final class BooleanPref extends PrefProperty {
    // Property reference handed to the preference delegate
    static final KProperty[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(BooleanPref.class, "valueInPrefs", "getValueInPrefs()Ljava/lang/Boolean;", 0))};
    private final BooleanPrefDelegate prefValue;

    public BooleanPref(PrefKey prefKey) {
        super(prefKey, null);
        // The key name is resolved only once, here at construction, so a ResourceKey's string
        // lookup happens when the entry is built.
        this.prefValue = new BooleanPrefDelegate(false, null, prefKey.getKeyName(), null, 11, null);
    }

    @Override
    public Boolean getValue() {
        return (Boolean)prefValue.getValue(this, properties[0]);
    }

    @Override
    public void setValue(Object value) {
        // Casting and unboxing mean a null value throws NullPointerException and a non-Boolean
        // value throws ClassCastException.
        setValueInPrefs((Boolean)value);
    }

    public void setValueInPrefs(boolean bool) {
        prefValue.setValue(this, properties[0], bool);
    }
}
