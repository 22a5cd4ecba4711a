package com.fenvolia.join.floatingview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.floatingview.BaseFloatingView;
import com.fenvolia.join.R;
import com.fenvolia.join.service.ServiceMonitorClipboard;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

/**
 * A small button floating at the right edge while the clipboard is monitored. Tapping it sends
 * the clipboard's text to the auto clipboard devices; it can be dragged up and down, and keeps
 * its height for the next time.
 */
public final class FloatingButton extends BaseFloatingView {
    private static final String PREF_LAST_POSITION = "floatingbuttonlastposition";
    private static FloatingButton instance;

    private FloatingButton(Context context) {
        super(context);
    }

    /**
     * Shows the button while clipboard monitoring is on and the app may draw over other apps,
     * hides it otherwise.
     */
    public static void update() {
        new MainThreadPoster().post(() -> {
            boolean wanted = ServiceMonitorClipboard.isMonitoringEnabled() && Util.canDrawOverlays();
            if (wanted && instance == null) {
                instance = new FloatingButton(Join.getInstance());
                instance.show();
            } else if (!wanted && instance != null) {
                instance.hide();
                instance = null;
            }
        });
    }

    /**
     * The button's distance from the top of the screen, in pixels.
     */
    public static void setLastPosition(int y) {
        SharedPrefs.setInt(Join.getInstance(), PREF_LAST_POSITION, y);
        new MainThreadPoster().post(() -> {
            if (instance != null) {
                instance.refreshLayout();
            }
        });
    }

    @Override
    protected int getYPosition() {
        return SharedPrefs.getInt(getContext(), PREF_LAST_POSITION, dpToPx(getYDp()));
    }

    @Override
    protected int getYDp() {
        return 50;
    }

    @Override
    protected int getXPosition() {
        return 90;
    }

    @Override
    protected int getWidthPx() {
        return dpToPx(48);
    }

    @Override
    protected int getHeightPixels() {
        return dpToPx(48);
    }

    @Override
    protected void onLayoutUpdated(WindowManager.LayoutParams layoutParams) {
        SharedPrefs.setInt(getContext(), PREF_LAST_POSITION, layoutParams.y);
    }

    @Override
    protected boolean isPositionPercent() {
        return true;
    }

    @Override
    protected boolean isDraggableX() {
        return false;
    }

    @Override
    protected boolean isDraggableY() {
        return true;
    }

    @Override
    protected boolean isDismissibleOnFling() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.floating_button;
    }

    @Override
    protected String getActionToReportOnDismiss() {
        return null;
    }

    @Override
    protected boolean shouldRefreshOnRelease() {
        return false;
    }

    @Override
    protected void onSingleClick() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboardManager != null ? clipboardManager.getPrimaryClip() : null;
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(getContext()) : null;
        if (text == null || text.length() == 0) {
            Util.showToast(getContext(), getContext().getString(R.string.clipboard_empty));
            return;
        }
        String clipText = text.toString();
        new Thread(() -> ServiceMonitorClipboard.sendToDevices(clipText)).start();
    }

    @Override
    protected WindowManager createWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void initContentView(Context context, LinearLayout contentView) {
    }

    @Override
    protected void reportError(Exception error, Intent data) {
        instance = null;
        DeviceUtil.newNotificationInfo()
                .setId("floatingbuttonpermission")
                .setTitle(getContext().getString(R.string.app_name))
                .setText(getContext().getString(R.string.overlay_permission_needed))
                .setAction(data)
                .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                .notifyAutomaticType();
    }
}
