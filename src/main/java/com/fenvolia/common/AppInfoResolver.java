/*
 * Resolves which app component to describe and at what size, taking a PackageArgs and turning it
 * into fixed values at construction. When the args name no activity class, AndroidUtils supplies
 * the launch activity name. The getters only return the stored fields.
 */
package com.fenvolia.common;

import android.content.pm.PackageManager;

final class AppInfoResolver {
   private final PackageManager packageManager;
   private final PackageArgs args;
   private final String packageName;
   private final String className;
   /**
    * Boxed sizes, so a null from PackageArgs carries through and means no size was asked for.
    */
   private final Integer width;
   private final Integer height;

   /**
    * All values are copied from args once. The package manager is queried only when args carries
    * no class name.
    */
   public AppInfoResolver(PackageManager packageManager, PackageArgs args) {
      super();
      this.packageManager = packageManager;
      this.args = args;
      this.packageName = this.args.getPackageName();
      String className = this.args.getClassName();
      this.className = className == null ? AndroidUtils.getLaunchActivityName(this.packageManager, this.packageName) : className;
      this.width = this.args.getWidth();
      this.height = this.args.getHeight();
   }

   public final String getClassName() {
      return this.className;
   }

   public final Integer getHeight() {
      return this.height;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final Integer getWidth() {
      return this.width;
   }
}
