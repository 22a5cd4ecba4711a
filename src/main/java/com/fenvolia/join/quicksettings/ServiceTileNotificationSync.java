/*
 * Quick-settings tile that shows and toggles notification syncing. Sync counts as on only when the
 * notification listener is running and the stored flag is set, and both the icon and the tile
 * state come from that check. A click flips the flag and posts the new value on the EventBus. If
 * the listener is not running, a click opens the system notification-listener settings instead.
 */
package com.fenvolia.join.quicksettings;


import app.tile.IconTileService;

import android.content.Intent;

import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.reactive.rx.util.DialogRx;

import events.NotificationListenerChangedEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ServiceTileNotificationSync extends IconTileService {

    private boolean isSyncEnabled() {
        if (!DeviceUtil.isNotificationListenerRunning()) return false;
        return DeviceUtil.getNotificationFlag();
    }

    @Override
    protected Single<Bitmap> getIconSource() {
        return Single.just(BitmapFactory.decodeResource(getResources(), isSyncEnabled() ? R.drawable.loadingicon : R.drawable.noicon));
    }

    @Override
    protected int getTileState() {
        return isSyncEnabled() ? 2 : 1;
    }

    @Override
    protected boolean shouldRefreshOnClick() {
        if (DeviceUtil.isNotificationListenerRunning()) {
            boolean flag = !DeviceUtil.getNotificationFlag();
            DeviceUtil.setNotificationFlag(flag);
            EventBus.getDefault().post(new NotificationListenerChangedEvent(flag));
        } else {
            try {
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context rather than from an activity.
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Util.collapseStatusBar();
            } catch(Throwable e){
                DialogRx.handleError(e);
            }
        }
        return true;
    }
}
