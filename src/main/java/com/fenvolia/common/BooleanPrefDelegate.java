/*
 * Backs a boolean Kotlin delegated property with a shared-preferences entry, keyed by a name that
 * PropertyNameResolver builds from the property, suffix and prefName. Each read and write goes
 * straight to SharedPrefs on the App instance, with no cache. setValue calls the optional
 * onChanged callback first and persists afterwards, so inside the callback storage still holds the
 * old value.
 */
package com.fenvolia.common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

public final class BooleanPrefDelegate {
   private final boolean defaultValue;
   private final String suffix;
   private final String prefName;
   private final Function1 onChanged;

   public BooleanPrefDelegate(boolean defaultValue, String suffix, String prefName, Function1 onChanged) {
      super();
      this.defaultValue = defaultValue;
      this.suffix = suffix;
      this.prefName = prefName;
      this.onChanged = onChanged;
   }

   public final boolean getValue(Object thisRef, KProperty property) {
      return SharedPrefs.getBoolean2(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), this.defaultValue);
   }

   public final void setValue(Object thisRef, KProperty property, boolean value) {
      Function1 onChanged = this.onChanged;
      if(onChanged != null) {
         onChanged.invoke(value);
      }

      SharedPrefs.setBoolean(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), value);
   }

   // Default-arguments constructor: bits set in mask select the default for that parameter.
   public BooleanPrefDelegate(boolean defaultValue, String suffix, String prefName, Function1 onChanged, int mask, DefaultConstructorMarker marker) {
      // Bit 4 is never checked, so prefName has no default and is always taken exactly as passed.
      this((mask & 1) != 0 ? false : defaultValue, (mask & 2) != 0 ? "" : suffix, prefName, (mask & 8) != 0 ? null : onChanged);
   }
}
