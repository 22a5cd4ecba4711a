package com.fenvolia.common;

import android.content.pm.PackageManager;

/**
 * It is immutable after construction, so the getters never touch the package manager.
 */
final class AppInfoResolver {
   private final PackageManager packageManager;
   private final PackageArgs args;
   private final String packageName;
   private final String appName;
   private final Integer minVersion;
   private final Integer maxVersion;

   /**
    * All values are copied from args once. The package manager is queried only when args carries
    * no label.
    */
   public AppInfoResolver(PackageManager packageManager, PackageArgs args) {
      super();
      this.packageManager = packageManager;
      this.args = args;
      this.packageName = this.args.getPackageName();
      String label = this.args.getLabel();
      this.appName = label == null ? AndroidUtils.getLaunchActivityName(this.packageManager, this.packageName) : label;
      this.minVersion = this.args.getMinVersion();
      this.maxVersion = this.args.getMaxVersion();
   }

   public final String getAppName() {
      return this.appName;
   }

   public final Integer getMaxVersion() {
      return this.maxVersion;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final Integer getMinVersion() {
      return this.minVersion;
   }
}
