/*
 * Link entry for the web app page that keeps the default open and share menu and shows the new
 * badge until a stored setting says the user has clicked the web app.
 */
package app.links;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.AppSettings;

public final class WebLink extends DeviceLink {

   private final int iconRes = R.drawable.ic_web;
   private final String title = Join.getInstance().getString(R.string.join_web_app_name);
   private final String url = "http://developer.example/join/web";

   public int getIconRes() {
      return iconRes;
   }

   public String getTitle() {
      return title;
   }

   @Override
   public boolean isNew() {
      return !AppSettings.isHasUserClickedWebApp();
   }

   public String getUrl() {
      return url;
   }
}
