/*
 * Backs a float delegated property with a preference stored as text. SharedPrefs.setFloat writes
 * Float.toString of the value. getFloat parses it back and returns defaultValue when the entry is
 * missing or empty.
 */
package com.fenvolia.common;

import kotlin.reflect.KProperty;

public final class FloatPrefDelegate {
   private final float defaultValue;
   private final String suffix;
   private final String prefName;

   public FloatPrefDelegate(float defaultValue, String suffix, String prefName) {
      super();
      this.defaultValue = defaultValue;
      this.suffix = suffix;
      this.prefName = prefName;
   }

   public final float getValue(Object thisRef, KProperty property) {
      return SharedPrefs.getFloat(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), this.defaultValue);
   }

   public final void setValue(Object thisRef, KProperty property, float value) {
      SharedPrefs.setFloat(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), value);
   }
}
