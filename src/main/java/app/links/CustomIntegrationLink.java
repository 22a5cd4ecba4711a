package app.links;

import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

/**
 * Link to the page that explains the IFTTT integration. The badge stays until the settings record
 * that the user clicked it.
 */
public final class CustomIntegrationLink extends DeviceLink {

   private final int iconRes = R.drawable.app_ifttt;
   private final String title = Join.getInstance().getString(R.string.title_ifttt);
   private final String url = "https://developer.example/join/ifttt";

   public int getIconRes() {
      return iconRes;
   }

   public String getTitle() {
      return title;
   }

   @Override
   public boolean isNew() {
      return !AppSettings.isHasUserClickedIFTTT();
   }

   public String getUrl() {
      return url;
   }
}
