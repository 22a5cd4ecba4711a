package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A null label or version means unset. With a null label, AppInfoResolver falls back to the launch
 * activity name.
 */
public final class PackageArgs {
   private final String packageName;
   private final String label;
   private final Integer minVersion;
   private final Integer maxVersion;

   public PackageArgs(String packageName, String label, Integer minVersion, Integer maxVersion) {
      super();
      this.packageName = packageName;
      this.label = label;
      this.minVersion = minVersion;
      this.maxVersion = maxVersion;
   }

   public final String getLabel() {
      return this.label;
   }

   public final Integer getMaxVersion() {
      return this.maxVersion;
   }

   // Default-arguments constructor: bits set in mask select the default for that parameter.
   public PackageArgs(String packageName, String label, Integer minVersion, Integer maxVersion, int mask, DefaultConstructorMarker marker) {
      // Only label and the versions have defaults, all null, via bits 2, 4 and 8. packageName is
      // always required.
      this(packageName, (mask & 2) != 0 ? null : label, (mask & 4) != 0 ? null : minVersion, (mask & 8) != 0 ? null : maxVersion);
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final Integer getMinVersion() {
      return this.minVersion;
   }
}
