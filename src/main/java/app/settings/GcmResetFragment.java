/*
 * Diagnostic screen for push messaging: a button runs a TestSuite of checks shown through a
 * DiagnosticAdapter, and can offer a token reset job afterwards. Results arrive as EventBus
 * events, handled on the main thread while the fragment is started, which set pushOk and pushNotOk
 * or show dialogs. resetGcmTokens first runs the trial check in the background and stops with an
 * upgrade dialog when it reports true. Otherwise it clears the flags, disables the button,
 * rebuilds the adapter and runs every test, reading pushNotOk in the completion callback.
 */
package app.settings;

import dialogs.MessageDialogs;
import dialogs.SimpleDialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diagnostics.DiagnosticAdapter;
import app.diagnostics.TestSuite;

import com.fenvolia.common.App;
import com.fenvolia.join.R;
import com.fenvolia.join.activity.ActivityMain;
import com.fenvolia.join.jobs.gcmreset.JobResetGCMTokens;
import com.fenvolia.join.jobs.gcmreset.ReceivePushNotOk;
import com.fenvolia.join.jobs.gcmreset.ReceivedPushOk;
import com.fenvolia.join.jobs.gcmreset.ResetGCMTokenFail;
import com.fenvolia.join.jobs.gcmreset.ResetGCMTokens;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.function.Action;

public class GcmResetFragment extends Fragment {
    View rootView;
    Join join;
    DiagnosticAdapter adapter;
    TestSuite list;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Reset before each run and set only by the matching event handlers.
     */
    boolean pushOk = false;
    boolean pushNotOk = false;
    /**
     * True from the start of a run until its completion callback; onResume reads it to keep the
     * button disabled during a run.
     */
    boolean running = false;
    Button button;

    public GcmResetFragment() {
    }

    private void resetGcmTokens() {
        DeviceUtil.checkTrialInBackground(new Action<Boolean>() {
            @Override
            public void run(Boolean errorMessage) {
                // A true result shows the paid-version dialog, whose action switches the drawer to
                // the integrations screen, and the run is skipped.
                if (errorMessage) {
                    ActivityMain mainActivity = (ActivityMain)getActivity();
                    SimpleDialogs.showMessageWithAction(mainActivity, App.getContext().getString(R.string.future_edition), App.getContext().getString(R.string.you_ll_need_the_paid_version_to_use_server_), new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.selectDrawerItem(R.string.configure_integrations);
                        }
                    });
                    return;
                }

                pushOk = false;
                pushNotOk = false;
                running = true;
                button.setEnabled(false);
                // A fresh TestSuite and adapter for each run, so rows from an earlier run do not
                // carry over.
                setupAdapter();
                list.runAll(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed push leads to the dialog, whose action queues
                        // JobResetGCMTokens through the app job manager; the null check skips the
                        // dialog if the fragment left its activity before the suite finished.
                        if (pushNotOk) {
                            FragmentActivity activity = GcmResetFragment.this.getActivity();
                            if (activity != null) {
                                MessageDialogs.showMessage(activity, join.getString(R.string.Dont_panic), join.getString(R.string.messages_have_stopped_working_automatically_try_to_reset_the_integration),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                App.getJobManager().addJobInBackground(new JobResetGCMTokens());
                                            }
                                        });
                            }

                        }
                        // Runs whether or not the dialog was shown, so the button is enabled again
                        // for another attempt.
                        running = false;
                        button.setEnabled(true);
                    }
                });
            }
        });

    }

    private void setupAdapter() {
        list = new TestSuite();
        adapter = new DiagnosticAdapter(getActivity(), list, recyclerView);
        recyclerView.setAdapter(adapter);
        // Each index reported by the suite refreshes that row and scrolls to it; for example,
        // index 2 redraws the third row and brings it into view.
        list.setListener(new Action<Integer>() {
            @Override
            public void run(Integer index) {
                adapter.notifyItemChanged(index);
                layoutManager.scrollToPosition(index);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        join = Join.getInstance();
        rootView = inflater.inflate(R.layout.fragment_gcm_reset, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Built once up front so the list shows before any run; the button must be looked up here
        // because onResume uses it.
        setupAdapter();
        button = (Button)rootView.findViewById(R.id.buttonResetPush);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetGcmTokens();
            }
        });
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePushNotOk(ReceivePushNotOk receivePushNotOk) {
        pushNotOk = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePushOk(ReceivedPushOk receivedPushOk) {
        pushOk = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetGCMTokenFail(ResetGCMTokenFail resetGCMTokenFail) {
        // The failure's throwable text fills the generic trace template through MessageFormat.
        SimpleDialogs.showMessage(getActivity(), join.getString(R.string.Ups), MessageFormat.format(join.getString(R.string.traceGeneric), resetGCMTokenFail.getThrowable().toString()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetGCMTokens(ResetGCMTokens resetGCMTokens) {
        // Asks for confirmation before starting the same trial-checked run that the button starts.
        SimpleDialogs.showMessageWithAction(getActivity(), join.getString(R.string.integration_problems_title), join.getString(R.string.are_you), new Runnable() {
            @Override
            public void run() {
                resetGcmTokens();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a device id the button stays disabled with an explanatory label; with one it is
        // enabled unless a run is in progress.
        if (DeviceUtil.hasDeviceId()) {
            button.setEnabled(!running);
            button.setText(R.string.reset_integration_with_server);
        } else {
            button.setEnabled(false);
            button.setText(R.string.no_device_id);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
