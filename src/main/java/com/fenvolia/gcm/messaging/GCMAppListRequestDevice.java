/*
 * Answers an app-list request by collecting every launcher activity the package manager reports
 * and turning each into an App entry with its package name and label. Entries whose package or
 * name fails AndroidUtils.isValidInput are dropped. The rest are sorted by name, wrapped in an
 * AppList inside a GCMAppListResponse, and sent back to the device given by getSenderId().
 */
package com.fenvolia.gcm.messaging;

import kotlin.collections.CollectionsKt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import kotlin.comparisons.ComparisonsKt;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.App;

import app.backend.BackendClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class GCMAppListRequestDevice extends GCMAppListRequest {
   @Override
   public void execute() {
      // A MAIN intent in the LAUNCHER category matches the activities a launcher shows, so an app
      // with several launcher entries yields one entry per activity.
      Intent intent = new Intent("android.intent.action.MAIN", (Uri) null);
      intent.addCategory("android.intent.category.LAUNCHER");
      PackageManager packageManager = App.getContext().getPackageManager();
      List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);

      // Presized to the number of resolved activities, since exactly one App is built per result.
      ArrayList<GCMAppListResponse.App> apps = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(activities, 10));
      for (ResolveInfo info : activities) {
         GCMAppListResponse.App app = new GCMAppListResponse.App();
         ActivityInfo activityInfo = info.activityInfo;
         // Stays null when the resolve info carries no activity info, and such an entry is then
         // removed by the validity filter.
         String packageName = null;
         if (activityInfo != null) {
            packageName = activityInfo.packageName;
         }

         app.setPck(packageName);
         CharSequence label = info.loadLabel(packageManager);
         app.setName(label != null ? label.toString() : null);
         apps.add(app);
      }

      // Only keep apps that have both a package and a name
      Collection<GCMAppListResponse.App> validApps = new ArrayList<>();
      Iterator<GCMAppListResponse.App> iterator = apps.iterator();
      while (iterator.hasNext()) {
         GCMAppListResponse.App app = iterator.next();
         // Both checks must pass: an app with a label but no package, or a package but no label,
         // is left out of the response.
         if (AndroidUtils.isValidInput(app.getPck()) && AndroidUtils.isValidInput(app.getName())) {
            validApps.add(app);
         }
      }

      Comparator<GCMAppListResponse.App> byName = new Comparator<GCMAppListResponse.App>() {
         @Override
         public int compare(GCMAppListResponse.App a, GCMAppListResponse.App b) {
            // compareValues orders null before any non-null name and otherwise uses natural String
            // order, which is case-sensitive.
            return ComparisonsKt.compareValues(a.getName(), b.getName());
         }
      };
      List sortedApps = CollectionsKt.sortedWith(validApps, byName);
      GCMAppListResponse response = new GCMAppListResponse();
      GCMAppListResponse.AppList list2 = new GCMAppListResponse.AppList();
      list2.addAll(sortedApps);
      response.setAppList(list2);
      BackendClient.sendGcmToIds(response, this.getSenderId());
   }
}
