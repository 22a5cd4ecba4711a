package com.fenvolia.join.device;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.join.R;
import com.fenvolia.support.lists.ItemAdapter;

import util.function.Action;

/**
 * Lists devices with icon, name and type. A click passes the device to the callback.
 */
public class DeviceAdapter extends ItemAdapter {
    public DeviceAdapter(Activity activity, DevicesApp devices, RecyclerView recyclerView, Action<DeviceApp> deviceClickCallback) {
        super(activity, devices, recyclerView, deviceClickCallback);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.list_item_device;
    }

    @Override
    protected RecyclerView.ViewHolder getNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void populateItem(RecyclerView.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        DeviceApp device = (DeviceApp) item;
        holder.icon.setImageResource(device.getIconResId());
        holder.name.setText(device.getDeviceName());
        holder.typeName.setText(device.getDeviceTypeName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView typeName;

        public ViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.device_icon);
            this.name = view.findViewById(R.id.device_name);
            this.typeName = view.findViewById(R.id.device_type_name);
        }
    }
}
