/*
 * Answers one incoming nearby share request on its own thread. It works out the permissions the
 * sender needs, asks the user when needed, then creates or looks up the share on the backend.
 * Every path that returns normally or through an IOException publishes exactly one GCMNearbyShare
 * reply through the fragment's NearbyManager; early exits send the failure reply built at the
 * start.
 */
package app.settings;

import androidx.fragment.app.FragmentActivity;

import app.backend.BackendClient;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.gcm.messaging.GCMNearbyPush;
import com.fenvolia.gcm.messaging.GCMNearbyShare;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevice;
import com.fenvolia.join.device.share.SharedDevice;
import com.fenvolia.join.device.share.UtilSharedDevices;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

import dialogs.MessageDialogs;

import java.io.IOException;
import java.text.MessageFormat;

class ShareResponseThread extends Thread {
    final NearbyDevicesFragment fragment;
    final Push push;
    final GCMNearbyPush nearbyPush;

    ShareResponseThread(NearbyDevicesFragment fragment, Push push, GCMNearbyPush nearbyPush) {
        this.fragment = fragment;
        this.push = push;
        this.nearbyPush = nearbyPush;
    }

    /**
     * Does nothing when the fragment's NearbyManager is null, for example after disposal.
     * Otherwise it publishes synchronously with 10 as the second argument, and a failed publish
     * only shows a toast.
     */
    private void publishShare(GCMNearbyShare share) {
        if (NearbyDevicesFragment.getNearbyManager(fragment) != null) {
            ActionFireResult publishResult = NearbyDevicesFragment.getNearbyManager(fragment).publishMessageSync(share, 10);
            if (!publishResult.success) {
                Util.showToast(NearbyDevicesFragment.getJoin(fragment), "Couldn't respond with shared device: " + publishResult.errorMessage);
            }
        }
    }

    @Override
    public void run() {
        long neededPermissions = push.getNeededPermissions(nearbyPush.isTaskerInstalled());
        // Default failure reply with no device, published on every early exit and on IOException.
        GCMNearbyShare share = new GCMNearbyShare(null).setSuccess(false);
        try {
            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {

                publishShare(share);
                return;
            }

            String userName = nearbyPush.getUserName();

            String userNameMessage = MessageFormat.format(NearbyDevicesFragment.getJoin(fragment).getString(R.string.somebody_wants_to_share), userName);

            String id = push.getSenderAccount();
            // Permissions this sender already holds on this device. They seed the permission
            // dialog and are merged into the request below.
            long existingPermissions = UtilSharedDevices.getSharedDevicePermissionsSync(id, DeviceUtil.getMyDeviceId());
            boolean permissionsAskedToDefault = false;
            // 2147483647 means the permissions still have to be chosen by the user
            if (neededPermissions == 2147483647L) {

                // The user's choice becomes final, so permissionsAskedToDefault later stops the
                // merge with existing permissions.
                neededPermissions = DeviceUtil.askForPermissions(activity, userName, existingPermissions);
                permissionsAskedToDefault = true;

            }
            if (neededPermissions == 2147483647L) {

                publishShare(share);
                return;
            }
            String detailShareMessage = userNameMessage + "\n" + Util.joinTransformed(UtilSharedDevices.getPermissions().getPermissionStrings(neededPermissions), "\n", new ShareLineFormatter(this));

            // When the sender already holds everything needed, the confirmation is skipped and
            // allow stays true.
            boolean alreadyShared = Util.hasFlag(existingPermissions, neededPermissions);

            Boolean allow = true;
            if (!alreadyShared)
                allow = MessageDialogs.askConfirm(activity, NearbyDevicesFragment.getJoin(fragment).getString(R.string.sign_in_required), detailShareMessage);

            // Keeps earlier grants when the push stated its own permissions. For example, existing
            // 0b011 and needed 0b100 become 0b111.
            if (!permissionsAskedToDefault)
                neededPermissions = neededPermissions | existingPermissions;

            Device device = new Device();
            GCMNearbyShare deviceShare = new GCMNearbyShare(device);

            // A dismissed confirmation returns null and is treated like a refusal, so a reply with
            // success false is sent.
            if (allow != null && allow) {
                deviceShare.setSuccess(true);
                String fullName = UtilSharedDevices.getDeviceSharerNameSync(fragment.getActivity());
                if (fullName == null) {
                    publishShare(share);
                    return;
                }
                if (!alreadyShared) {
                    // A new share is created under the sharer's name with the merged permissions.
                    // On success the reply device takes the share id and a name built from the
                    // sharer and this device.
                    ResponseListSharedDevice response = BackendClient.createShare(id, fullName, userName, neededPermissions);
                    boolean gotResponse = response != null && response.getSuccess() != null;
                    if (gotResponse && response.getSuccess()) {
                        UtilSharedDevices.resetSharedDevicesCache();
                        device.setDeviceId(response.getDevice().getShareId());
                        device.setDeviceName(DeviceSupportUtil.Permissions.getSharedDeviceName(response.getDevice().getShareFromName(), DeviceUtil.getMyDevice().getDeviceName()));
                    }

                    if (!gotResponse) {
                        publishShare(share);
                        return;
                    }
                    if (!response.getSuccess()) {

                        Util.showToast(NearbyDevicesFragment.getJoin(fragment), ("Error sharing device: " + response.getErrorMessage()));
                        publishShare(share);
                        return;
                    }


                } else {
                    // Already shared: the existing share's id and name are reused. If the lookup
                    // finds nothing, the reply keeps an empty device and is marked unsuccessful.
                    SharedDevice sharedDevice = UtilSharedDevices.getSharedDeviceSync(id, DeviceUtil.getMyDeviceId());
                    if (sharedDevice == null) {
                        deviceShare.setSuccess(false);
                    } else {
                        device.setDeviceId(sharedDevice.getShareId());
                        device.setDeviceName(DeviceSupportUtil.Permissions.getSharedDeviceName(sharedDevice.getShareFromName(), DeviceUtil.getMyDevice().getDeviceName()));
                    }
                }

            } else {
                deviceShare.setSuccess(false);
            }
            publishShare(deviceShare);
        } catch (IOException e) {
            Util.showToast(NearbyDevicesFragment.getJoin(fragment), ("Error sharing device: " + e.toString()));
            publishShare(share);
        }
    }
}
