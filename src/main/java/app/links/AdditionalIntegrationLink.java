package app.links;

import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

/**
 * Link to the page that explains the MQTT integration. The badge stays until the settings record
 * that the user clicked it.
 */
public final class AdditionalIntegrationLink extends DeviceLink {

   private final int iconRes = R.drawable.app_mqtt;
   private final String title = Join.getInstance().getString(R.string.title_mqtt);
   private final String url = "https://developer.example/join/mqtt";

   public int getIconRes() {
      return iconRes;
   }

   public String getTitle() {
      return title;
   }

   @Override
   public boolean isNew() {
      return !AppSettings.isHasUserClickedMQTT();
   }

   public String getUrl() {
      return url;
   }
}
