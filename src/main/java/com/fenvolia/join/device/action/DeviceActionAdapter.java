/*
 * Binds DeviceAction items to RecyclerView rows for one device. Each row shows the action's icon
 * and title. A tap executes the selected action against that device and then passes the action to
 * an optional callback. Row layout, view-holder creation and item binding come through the
 * ItemAdapter hooks overridden here.
 */
package com.fenvolia.join.device.action;

import androidx.appcompat.content.res.AppCompatResources;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.App;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.support.lists.ItemAdapter;

import util.function.Action;

public class DeviceActionAdapter extends ItemAdapter {
    private final Action deviceActionCallback;
    private final DeviceApp deviceApp;

    public DeviceActionAdapter(ActivityMain activityMain, DeviceActions dataList, RecyclerView recyclerView, DeviceApp deviceApp, Action deviceActionCallback) {
        super(activityMain, dataList, recyclerView);
        this.deviceApp = deviceApp;
        this.deviceActionCallback = deviceActionCallback;
    }

    /**
     * The theme-aware getColor overload exists from API 23. Older versions fall back to the
     * theme-less call.
     */
    private int getIconColor(Resources resources) {
        return AndroidVersion.isAtLeast(23) ? resources.getColor(R.color.icon_color, getContext().getTheme()) : resources.getColor(R.color.icon_color);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_device_action;
    }

    @Override
    protected ViewHolder getNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void populateItem(RecyclerView.ViewHolder viewHolder, Object obj) {
        populateItem((ViewHolder) viewHolder, (DeviceAction) obj);
    }

    protected void populateItem(ViewHolder viewHolder, DeviceAction deviceAction) {
        Drawable drawable;
        Resources resources = getContext().getResources();
        // Vector icons are loaded through AppCompatResources. Other icons are decoded as bitmaps
        // and tinted with the icon colour before display.
        if (deviceAction.isVectorDrawable()) {
            drawable = AppCompatResources.getDrawable(App.getContext(), deviceAction.getIconResId());
            viewHolder.icon.setImageDrawable(drawable);
        } else {
            viewHolder.icon.setImageBitmap(ImageManager.tintImage(BitmapFactory.decodeResource(resources, deviceAction.getIconResId()), getIconColor(resources)));
        }
        viewHolder.name.setText(getContext().getString(deviceAction.getTitleResId()));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public ViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.action_device_expandable_list_icon);
            this.name = (TextView) view.findViewById(R.id.action_device_expandable_list_text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked holder is mapped back to its item through the outer adapter's
                    // getSelectedItem.
                    DeviceAction deviceAction = (DeviceAction) ViewHolder.this.getOuter().getSelectedItem((RecyclerView.ViewHolder) ViewHolder.this);
                    // A null item skips execution, but the callback below still runs and receives
                    // null.
                    if (deviceAction != null) {
                        deviceAction.execute(DeviceActionAdapter.this.deviceApp, (ActivityMain) DeviceActionAdapter.this.getContext());
                    }
                    if (DeviceActionAdapter.this.deviceActionCallback != null) {
                        DeviceActionAdapter.this.deviceActionCallback.run(deviceAction);
                    }
                }
            });
        }

        /**
         * Gives the click listener a typed handle to the enclosing adapter.
         */
        final DeviceActionAdapter getOuter() {
            return DeviceActionAdapter.this;
        }
    }
}
