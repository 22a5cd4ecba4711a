/*
 * Lets the user add nearby Wi-Fi network names to a text preference. It runs on its own thread
 * because the confirm dialog and the scan return their results directly. A dismissed question ends
 * the run, a no posts the setup instructions, and a yes checks coarse location, scans behind a
 * progress dialog and offers the SSIDs in a multi-choice dialog. The chosen names are joined with
 * commas, appended to the existing text and written back on the main thread through
 * SetPreferenceTextRunnable.
 */
package app.settings;

import dialogs.MessageDialogs;
import dialogs.SimpleDialogs;
import dialogs.ProgressHelper;
import dialogs.MultiChoiceDialog;

import android.net.wifi.ScanResult;
import android.preference.EditTextPreference;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.WifiScanner;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

import java.util.ArrayList;
import java.util.List;

class LocalNetworkSyncThread extends Thread {
    final SettingsFragment fragment;
    final EditTextPreference preference;

    LocalNetworkSyncThread(SettingsFragment settingsFragment, EditTextPreference synchronizeLocalNetworkNamePreference) {
        this.fragment = settingsFragment;
        this.preference = synchronizeLocalNetworkNamePreference;
    }

    @Override
    public void run() {
        Boolean confirm = MessageDialogs.askConfirm(this.fragment.getActivity(), Join.getInstance().getString(R.string.choose_wifi_networks_phone_needs_to_see), Join.getInstance().getString(R.string.choose_wifi_networks_phone_needs_to_see_question));
        if (confirm == null) {
            return;
        }
        if (!confirm) {
            MainThreadPoster thread2 = new MainThreadPoster();
            thread2.post(new ShowWifiInstructionsRunnable(this));
            return;
        }
        // Without coarse location the scan is skipped. The message's action requests the
        // permission, and this run ends.
        if (!Util.hasPermission(this.fragment.join, "android.permission.ACCESS_COARSE_LOCATION")) {
            SimpleDialogs.showMessageWithAction(this.fragment.getActivity(), Join.getInstance().getString(R.string.location_permission_needed), Join.getInstance().getString(R.string.location_permission_needed_instructions), new RequestLocationPermissionRunnable(this));
            return;
        }

        ProgressHelper progress = ProgressHelper.showProgress(this.fragment.getActivity(), Join.getInstance().getString(R.string.please_wait), Join.getInstance().getString(R.string.scanning_for_wifi_networks));
        List<ScanResult> scan = WifiScanner.scanWifiNetworks(this.fragment.join);
        if (scan == null || scan.size() == 0) {
            progress.dismiss();
            Util.showToast(this.fragment.join, Join.getInstance().getString(R.string.no_networks_detected));
            return;
        }
        progress.dismiss();
        ArrayList networkItems = Predicates.filterList(this.fragment.join, scan, new ScanResultToNetworkMapper(this));
        ArrayList selectFrom = new MultiChoiceDialog(this.fragment.getActivity(), Join.getInstance().getString(R.string.select), networkItems).loadItemsNoExceptions(this.fragment.getActivity(), 20000);
        if (selectFrom != null) {
            String networks = Util.joinTransformed(selectFrom, ",", new NetworkNameMapper(this));
            String previous = preference.getText();
            // A non-empty previous value gets a trailing comma if it lacks one, then the new
            // names. For example, "Home" plus Office and Cafe gives "Home,Office,Cafe", and
            // "Home," gives the same. Names already in the text are kept, so picking Home again
            // adds a second Home.
            if (previous != null && !"".equals(previous)) {
                if (!previous.endsWith(",")) {
                    previous = previous + ",";
                }
                networks = previous + networks;
            }
            // The preference's edit dialog, if open, is dismissed before its text is replaced.
            Util.dismissDialog(preference.getDialog());
            new MainThreadPoster().post(new SetPreferenceTextRunnable(this, networks));
        }
    }
}
