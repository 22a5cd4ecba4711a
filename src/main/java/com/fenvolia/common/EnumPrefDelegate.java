/*
 * Backs an enum-typed delegated property with a string preference under the key
 * PropertyNameResolver builds. A read fetches the stored string and parses it with Util.parseEnum
 * against enumClass. A write converts the value with Util.enumToString and stores it. Nothing is
 * cached, so every access hits storage.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

public final class EnumPrefDelegate {
   private final Class enumClass;
   private final Enum defaultValue;
   private final String suffix;
   private final String prefName;

   public EnumPrefDelegate(Class clzz, Enum defaultValue, String suffix, String prefName) {
      super();
      this.enumClass = clzz;
      this.defaultValue = defaultValue;
      this.suffix = suffix;
      this.prefName = prefName;
   }

   public final Enum getValue(Object thisRef, KProperty property) {
      String value = SharedPrefs.getString2(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName));
      // A missing or empty string yields defaultValue, which is null when the default-arguments
      // constructor had bit 2 set.
      return value != null && value.length() != 0?Util.parseEnum(value, this.enumClass):this.defaultValue;
   }

   public final void setValue(Object thisRef, KProperty property, Enum value) {
      SharedPrefs.setString(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), Util.enumToString(value, this.enumClass));
   }

   // Default-arguments constructor: bits set in mask select the default for that parameter.
   public EnumPrefDelegate(Class clzz, Enum defaultValue, String suffix, String prefName, int mask, DefaultConstructorMarker marker) {
      // Bits 1 and 8 are not checked, so the enum class and prefName are always taken as passed.
      this(clzz, (mask & 2) != 0 ? null : defaultValue, (mask & 4) != 0 ? "" : suffix, prefName);
   }
}
