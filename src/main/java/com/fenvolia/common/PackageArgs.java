package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Which activity icon to load and at what size. A null class name or size means unset. With a null
 * class name, AppInfoResolver falls back to the launch activity name.
 */
public final class PackageArgs {
   private final String packageName;
   private final String className;
   private final Integer width;
   private final Integer height;

   public PackageArgs(String packageName, String className, Integer width, Integer height) {
      super();
      this.packageName = packageName;
      this.className = className;
      this.width = width;
      this.height = height;
   }

   public final String getClassName() {
      return this.className;
   }

   public final Integer getHeight() {
      return this.height;
   }

   // Default-arguments constructor: bits set in mask select the default for that parameter.
   public PackageArgs(String packageName, String className, Integer width, Integer height, int mask, DefaultConstructorMarker marker) {
      // Only the class name and the sizes have defaults, all null, via bits 2, 4 and 8.
      // packageName is always required.
      this(packageName, (mask & 2) != 0 ? null : className, (mask & 4) != 0 ? null : width, (mask & 8) != 0 ? null : height);
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final Integer getWidth() {
      return this.width;
   }
}
