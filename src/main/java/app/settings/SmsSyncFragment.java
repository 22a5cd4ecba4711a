/*
 * Runs the SMS sync page of the tour, a switch that turns the SMS feature on or off. Checking the
 * switch saves the feature flag and, once SMS permissions are held, exports contacts and SMS on a
 * background thread while a progress bar fills and the switch is disabled. Unchecking saves the
 * flag and resets the switch. Permission and activity results drive the switch through setChecked,
 * so they pass through the same listener and onToggled path as a user tap.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.fenvolia.common.Util;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.join.R;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import util.function.BiAction;

public class SmsSyncFragment extends TourPageFragment {
    Switch toggle;
    ProgressBar progressBar;

    /**
     * The switch stays disabled until the export reports completion or calls its second callback.
     * That callback unchecks the switch, which fires the listener and so runs onToggled(false).
     */
    private void startSmsExport() {
        progressBar.setVisibility(View.VISIBLE);
        toggle.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                SMSDB.exportContactsAndSmsesFirstRun(getTourActivity(), new BiAction<Integer, Integer>() {
                    @Override
                    public void run(Integer progress, Integer max) {
                        progressBar.setMax(max);
                        progressBar.setProgress(progress);
                        // Integer.equals compares values, whereas == on boxed Integers compares
                        // identity and can be false above 127. For progress 500 of max 500, equals
                        // is true and the finished state is shown.
                        if (max.equals(progress)) {
                            progressBar.setVisibility(View.GONE);
                            toggle.setText(R.string.sms_sync_enabled);
                            toggle.setEnabled(true);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        toggle.setEnabled(true);
                        toggle.setChecked(false);
                    }
                });
            }
        }.start();
    }

    public static TourPageFragment newInstance() {
        SmsSyncFragment fragment = new SmsSyncFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", R.layout.sms_sync);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setChecked(false) on a switch that is already unchecked does not fire the listener, so
     * calling this from onToggled does not loop.
     */
    private void resetToggle() {
        toggle.setChecked(false);
        toggle.setEnabled(true);
        toggle.setText(Join.getInstance().getString(R.string.sms_sync_disabled));
    }

    void onToggled(boolean show) {
        // The flag is saved before the permission check, so it can be true while permissions are
        // still missing.
        DeviceUtil.setSmsFeatureEnabled(show);
        if (show) {
            // Without SMS permissions, no export starts here; it starts from
            // onRequestPermissionsResult once permissions are granted.
            if (!hasPermissions(DeviceUtil.SMS_PERMISSIONS)) return;
            startSmsExport();
        } else resetToggle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checking the switch fires the listener when it was unchecked, so this leads to
        // onToggled(true).
        if (13 == requestCode && resultCode == Activity.RESULT_OK) {
            toggle.setChecked(true);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        toggle = (Switch) rootView.findViewById(R.id.sms_sync_toggle);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sms_sync_progress_bar);
        if (toggle != null) {
            // The saved state is applied before the listener is attached, so restoring a checked
            // switch does not start an export.
            toggle.setChecked(DeviceUtil.isSmsFeatureEnabled());
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onToggled(isChecked);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (onPermissionsResult(requestCode, permissions, grantResults)) {
            startSmsExport();
        } else {
            // Unchecking fires the listener when the switch was checked, which clears the feature
            // flag through onToggled(false).
            toggle.setChecked(false);
            Util.showMessage(Join.getInstance(), Join.getInstance().getString(R.string.error_message_no_sms_permission));
        }
    }


}
