/*
 * Link entry for the desktop app page that keeps the default open and share menu but overrides the
 * badge rule.
 */
package app.links;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.AppSettings;

public class DesktopLink extends DeviceLink {
    private final int iconRes = R.drawable.ic_desktop;
    private final String title = Join.getInstance().getString(R.string.join_desktop_name);
    private final String url = "https://developer.example/join/desktop/";

    @Override
    public int getIconRes() {
        return iconRes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Inverted so the new badge stays visible until the stored setting records that the user has
     * clicked the desktop app.
     */
    @Override
    public boolean isNew() {
        return !AppSettings.isHasUserClickedDesktopApp();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
