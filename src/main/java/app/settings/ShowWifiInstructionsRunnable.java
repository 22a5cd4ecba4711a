/*
 * Shows the Wi-Fi setup instructions dialog for the fragment's activity; LocalNetworkSyncThread
 * posts it on the main thread when the user answers no to picking networks.
 */
package app.settings;

import dialogs.MessageDialog;

import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

class ShowWifiInstructionsRunnable implements Runnable {
    final LocalNetworkSyncThread thread;

    ShowWifiInstructionsRunnable(LocalNetworkSyncThread local) {
        this.thread = local;
    }

    @Override
    public void run() {
        new MessageDialog(this.thread.fragment.getActivity(), "wifisinstructions", Join.getInstance().getString(R.string.please_setup_wifi_instructions), Join.getInstance().getString(R.string.setup_wifis_instructions)).show();
    }
}
