/*
 * Fixed link entry for an app store page; it keeps every DeviceLink default, so it shows no badge
 * and gets the open and share menu items.
 */
package app.links;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public final class WindowsStoreLink extends DeviceLink {

   private final int iconRes = R.drawable.windows;
   private final String title = Join.getInstance().getString(R.string.join_windows_store);
   private final String url = "https://www.microsoft.com/pt-pt/store/apps/join-by-developer/9nblggh5krjx";

   public int getIconRes() {
      return iconRes;
   }

   public String getTitle() {
      return title;
   }

   public String getUrl() {
      return url;
   }
}
