package com.fenvolia.join.device;

import android.app.Activity;
import android.content.Context;

import app.picker.GridPickerDialog;
import app.picker.PickerDialogBase;
import app.picker.PickerItem;

import com.fenvolia.common.DpConverter;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.RegistrationRecord;
import com.fenvolia.join.device.share.NearbyManager;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.IDevice;
import com.fenvolia.join.util.DeviceUtil;

/**
 * A device of the user's list as the app shows and uses it: the stored Device plus what it can do.
 * Each device type has its subclass (DeviceAppFactory picks it); the defaults here fit a device
 * that runs the app, and the subclasses turn off what their type lacks.
 */
public abstract class DeviceApp extends Device implements IDevice {
    private static final String NEARBY_ITEM_KEY = "nearby";

    public abstract String getDeviceTypeName();

    public abstract int getIconResId();

    /**
     * IFTTT, local IP and MQTT targets, groups, Tasker and the assistant take pushes only; they run
     * no app that answers app messages (status, media, local network).
     */
    private boolean runsApp() {
        int type = getDeviceType();
        return type != 7 && type != 8 && type != 12 && type != 13 && type != 14
                && !DeviceSupportUtil.isGoogleAssistant(getDeviceId());
    }

    public boolean isChrome() {
        return getDeviceType() == 3;
    }

    /**
     * IFTTT and MQTT targets take the push text as the event and the values as separate fields;
     * other devices get text and values joined in one command.
     */
    public boolean supportsIFTTTMessage() {
        return getDeviceType() == 12 || getDeviceType() == 14;
    }

    public boolean canBeDeleted() {
        return true;
    }

    public boolean canBeFound() {
        return true;
    }

    public boolean canBeRenamed() {
        return true;
    }

    /**
     * A device shared with this user can't be shared on.
     */
    public boolean canBeShared() {
        return !isShared();
    }

    public boolean canGenerateUrl() {
        return true;
    }

    public boolean canInstallApk() {
        return false;
    }

    public boolean canOpenApp() {
        return false;
    }

    public boolean canReceiveAutoClipboard() {
        return true;
    }

    public boolean canReceiveDirectCommand() {
        return false;
    }

    public boolean canReceiveFiles() {
        return true;
    }

    public boolean canReceiveIFTTTCommand() {
        return false;
    }

    public boolean canReceiveMediaUpdates() {
        return !isShared() && runsApp();
    }

    public boolean canReceiveNote() {
        return true;
    }

    public boolean canReceiveNotification() {
        return true;
    }

    /**
     * This user's SMS are shown on own devices only.
     */
    public boolean canReceiveSms() {
        return !isShared();
    }

    public boolean canReceiveStatus() {
        return !isShared() && runsApp();
    }

    public boolean canReportNotifications() {
        return false;
    }

    public boolean canSay() {
        return true;
    }

    public boolean canSendLocation() {
        return true;
    }

    public boolean canSendSms() {
        return false;
    }

    public boolean canTakeScreenshots() {
        return true;
    }

    public boolean canTakeScreencaptures() {
        return false;
    }

    public boolean canDoLocalNetworkStuff() {
        return !isShared() && runsApp();
    }

    public boolean needsNotificationPlaceholder() {
        return false;
    }

    public boolean storesServerAddressOnGoogleDrive() {
        return false;
    }

    /**
     * String resource of the hint shown when asking for a direct command.
     */
    public int getDirectCommandPrompt() {
        return R.string.hint_direct_command;
    }

    /**
     * The record the backend's registerDevice takes for this device.
     */
    public RegistrationRecord getRegistrationRecord() {
        RegistrationRecord record = new RegistrationRecord();
        record.setDeviceId(getDeviceId());
        record.setRegId(getRegId());
        record.setRegId2(getRegId2());
        record.setDeviceName(getDeviceName());
        record.setDeviceType(getDeviceType());
        record.setModel(getModel());
        record.setApiLevel(getApiLevel());
        record.setHasTasker(getHasTasker());
        return record;
    }

    /**
     * Sort order of device lists: own devices, then shared ones, then groups; by name inside each.
     */
    public int compare(DeviceApp other) {
        int rank = rank() - other.rank();
        if (rank != 0) {
            return rank;
        }
        String name = getDeviceName() == null ? "" : getDeviceName();
        String otherName = other.getDeviceName() == null ? "" : other.getDeviceName();
        return name.compareToIgnoreCase(otherName);
    }

    private int rank() {
        if (getDeviceType() == 7) {
            return 2;
        }
        return isShared() ? 1 : 0;
    }

    /**
     * Asks for one of the user's own devices that can be shared; null when none is picked.
     */
    public static DeviceApp selectDeviceToShare(Activity activity) {
        DevicesApp shareable = new DevicesApp();
        for (DeviceApp device : DeviceUtil.getDevices()) {
            if (device.getDeviceType() != 7 && device.canBeShared()) {
                shareable.add(device);
            }
        }
        return selectDevice(new SelectDeviceArgs(activity, activity.getString(R.string.select_a_device_and_share_it)).setDevices(shareable).setShowDetails(true).setShowNearby(false));
    }

    /**
     * Shows the device picker and blocks until a device is picked (not on the main thread). With
     * showNearby and an activity a "nearby" entry lets the user pick a device announced over
     * Nearby instead.
     * Returns null when nothing is picked.
     */
    public static DeviceApp selectDevice(SelectDeviceArgs args) {
        Context context = args.getContext();
        DevicesApp devices = args.getDevices();
        if (devices == null) {
            devices = DeviceUtil.getDevicesExcludingMe(false, true);
        }
        int iconSize = DpConverter.dpToPx(context, 48);
        DialogListItems items = new DialogListItems();
        for (DeviceApp device : devices) {
            String text = device.getDeviceName();
            if (args.isShowDetails()) {
                text = text + " (" + device.getDeviceTypeName() + ")";
            }
            items.add(new PickerItem(device.getDeviceId(), text, device.getIconResId(), iconSize));
        }
        // Picking a nearby device needs an activity to host its dialogs.
        boolean showNearby = args.isShowNearby() && context instanceof Activity;
        if (showNearby) {
            items.add(new PickerItem(NEARBY_ITEM_KEY, context.getString(R.string.nearby_devices), R.drawable.ic_share_nearby_24, iconSize));
        }
        PickerItem picked = GridPickerDialog.showGridPicker(context, args.getTitle(), items, new PickerDialogBase.PickerStyle().setThemeResId(DeviceUtil.getThemeResourceId()));
        if (picked == null) {
            return null;
        }
        if (showNearby && NEARBY_ITEM_KEY.equals(picked.getKey())) {
            return NearbyManager.selectNearbyDeviceSync((Activity) context);
        }
        return devices.get(picked.getKey());
    }

    /**
     * What selectDevice shows: the dialog title, the devices (default: every device but this one,
     * shared ones included), each with its type name or not (default not), and the nearby entry
     * or not (default shown).
     */
    public static class SelectDeviceArgs {
        private final Context context;
        private final String title;
        private DevicesApp devices;
        private boolean showDetails;
        private boolean showNearby = true;

        public SelectDeviceArgs(Context context, String title) {
            this.context = context;
            this.title = title;
        }

        public Context getContext() {
            return context;
        }

        public String getTitle() {
            return title;
        }

        public DevicesApp getDevices() {
            return devices;
        }

        public SelectDeviceArgs setDevices(DevicesApp devices) {
            this.devices = devices;
            return this;
        }

        public boolean isShowDetails() {
            return showDetails;
        }

        public SelectDeviceArgs setShowDetails(boolean showDetails) {
            this.showDetails = showDetails;
            return this;
        }

        public boolean isShowNearby() {
            return showNearby;
        }

        public SelectDeviceArgs setShowNearby(boolean showNearby) {
            this.showNearby = showNearby;
            return this;
        }
    }
}
