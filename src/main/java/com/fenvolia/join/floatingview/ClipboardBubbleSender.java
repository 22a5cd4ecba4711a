package com.fenvolia.join.floatingview;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.floatingview.BaseFloatingView;
import com.fenvolia.join.R;
import com.fenvolia.join.util.DeviceUtil;

/**
 * A bubble near the top of the screen showing a text; tapping it puts the text on this device's
 * clipboard. It can be flung away.
 */
public final class ClipboardBubbleSender extends BaseFloatingView {
    private final String text;

    public ClipboardBubbleSender(Context context, String text) {
        super(context);
        this.text = text;
        // The text field exists only now, so the view is built here rather than by the base.
        initView(context);
    }

    @Override
    protected boolean shouldInitOnCreate() {
        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void initContentView(Context context, LinearLayout contentView) {
        TextView textView = contentView.findViewById(R.id.clipboard_bubble_text);
        textView.setText(this.text);
    }

    @Override
    protected void onSingleClick() {
        DeviceUtil.setSharedText(this.text, false);
        Util.showToast(getContext(), getContext().getString(R.string.clipboard_bubble_copied));
        dismiss();
    }

    @Override
    protected int getYDp() {
        return 80;
    }

    @Override
    protected boolean isPositionPercent() {
        return true;
    }

    @Override
    protected boolean isDraggableX() {
        return true;
    }

    @Override
    protected boolean isDraggableY() {
        return true;
    }

    @Override
    protected boolean isDismissibleOnFling() {
        return true;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.clipboard_bubble;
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
    protected WindowManager createWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void reportError(Exception error, Intent data) {
        DeviceUtil.newNotificationInfo()
                .setId("clipboardbubblepermission")
                .setTitle(getContext().getString(R.string.app_name))
                .setText(getContext().getString(R.string.overlay_permission_needed))
                .setAction(data)
                .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                .notifyAutomaticType();
    }
}
