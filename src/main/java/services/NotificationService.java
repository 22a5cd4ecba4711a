package services;

import android.content.Context;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.services.ForegroundServiceBase;

/**
 * A service that runs in the foreground for as long as it runs, with a notification titled with
 * the app's name. Subclasses give the notification's text.
 */
public abstract class NotificationService extends ForegroundServiceBase {
    @Override
    public boolean isForegroundOn(Context context) {
        return true;
    }

    @Override
    protected String getServiceTitle() {
        return AndroidUtils.getAppName(this);
    }
}
