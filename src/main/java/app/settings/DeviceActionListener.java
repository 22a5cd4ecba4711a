/*
 * Callback given to the device action list in a bottom sheet: run forwards the chosen action to
 * onActionSelected, which only dismisses the sheet, if there is one, and ignores the action
 * itself.
 */
package app.settings;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvolia.join.device.action.DeviceAction;

import util.function.Action;

class DeviceActionListener implements Action<DeviceAction> {
    final NearbyDevicesFragment fragment;
    final BottomSheetDialog dialog;

    DeviceActionListener(NearbyDevicesFragment fragment, BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public void onActionSelected(DeviceAction selected) {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void run(DeviceAction selected) {
        onActionSelected(selected);
    }
}
