/*
 * Backs an arbitrary object property with a JSON string preference. Gson decodes it into type
 * through SharedPrefs.getObject and encodes it through setObject. With cached on, a non-null value
 * that has been read or written once stays in cachedValue, and later reads skip storage.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

public final class ObjectPrefDelegate {
   private final Class type;
   private final Object defaultValue;
   private final boolean cached;
   private final String suffix;
   private final String prefName;
   private Object cachedValue;

   public ObjectPrefDelegate(Class clzz, Object defaultValue, boolean cached, String suffix, String prefName) {
      super();
      this.type = clzz;
      this.defaultValue = defaultValue;
      this.cached = cached;
      this.suffix = suffix;
      this.prefName = prefName;
   }

   public final Object getValue(Object thisRef, KProperty property) {
      // A null cachedValue is always reloaded, so with caching on a missing entry is still reread
      // on every get.
      if(this.cachedValue == null || !this.cached) {
         this.cachedValue = SharedPrefs.getObject(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), this.type);
      }

      // A missing entry leaves cachedValue null, and defaultValue is returned without being
      // cached.
      return this.cachedValue == null?this.defaultValue:this.cachedValue;
   }

   public final void setValue(Object thisRef, KProperty property, Object value) {
      // Stored whatever the cached flag says; with caching off, getValue overwrites it from
      // storage on each call.
      this.cachedValue = value;
      SharedPrefs.setObject(App.getInstance(), PropertyNameResolver.COMPANION.propertyNameWithSuffix(property, this.suffix, this.prefName), value);
   }

   // Default-arguments constructor: bits set in mask select the default for that parameter.
   public ObjectPrefDelegate(Class clzz, Object defaultValue, boolean cached, String suffix, String prefName, int mask, DefaultConstructorMarker marker) {
      // Bits 1, 2 and 16 are not checked, so the class, default value and prefName are always
      // taken as passed.
      this(clzz, defaultValue, (mask & 4) != 0 ? false : cached, (mask & 8) != 0 ? "" : suffix, prefName);
   }
}
