/*
 * Action for the location-permission message in LocalNetworkSyncThread: checks or requests coarse
 * location through Util for the fragment's activity.
 */
package app.settings;

import android.Manifest;

import com.fenvolia.common.Util;

class RequestLocationPermissionRunnable implements Runnable {
    final LocalNetworkSyncThread thread;

    RequestLocationPermissionRunnable(LocalNetworkSyncThread local) {
        this.thread = local;
    }

    @Override
    public void run() {
        Util.checkOrRequestPermissions(this.thread.fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
