/*
 * Fixed link entry for a browser extension store page; it keeps every DeviceLink default, so it
 * shows no badge and gets the open and share menu items.
 */
package app.links;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public final class ChromeStoreLink extends DeviceLink {

   private final int iconRes = R.drawable.chrome;
   private final String title = Join.getInstance().getString(R.string.join_chrome_web_store);
   private final String url = "https://chrome.google.com/webstore/detail/flejfacjooompmliegamfbpjjdlhokhj";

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
