/*
 * Message carrying a list of apps, each a display name and a package name.
 */
package com.fenvolia.gcm.messaging;

import java.util.ArrayList;

public class GCMAppListResponse extends GCM {
   private AppList appList;

   public AppList getAppList() {
      AppList appList = this.appList;
      // Never returns null: a missing list yields a fresh empty AppList that is not stored, so
      // adding to the returned list does not change this message.
      return appList == null ? new AppList() : appList;
   }

   public void setAppList(AppList appList) {
      this.appList = appList;
   }

   public static class App {
      private String name;
      private String pck;

      public String getName() {
         return this.name;
      }

      public String getPck() {
         return this.pck;
      }

      public void setName(String name) {
         this.name = name;
      }

      public void setPck(String pck) {
         this.pck = pck;
      }
   }

   public static class AppList extends ArrayList<App> {
   }
}
