/*
 * Application class that runs the app's startup work. Depending on stored state, it registers for
 * push messaging, queues SMS jobs behind runOnce keys, and starts the monitoring services and
 * network receiver. It also clears the device cache and reloads tile shortcuts each time stored
 * commands emit. getInstance returns this object by casting App.instance, and the other utilities
 * use it as their context. onTerminate stops the clipboard and SMS monitoring started in onCreate.
 */
package com.fenvolia.join.util;

import kotlin.Unit;

import android.content.Context;
import android.util.Log;

import com.birbit.android.jobqueue.scheduling.Scheduler;
import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.gcm.framework.GcmRegistrationServiceJoin;
import com.fenvolia.join.APIAll;
import com.fenvolia.join.ActionSignOut;
import com.fenvolia.join.jobs.sms.upload.JobExportSmsFirstRun;
import com.fenvolia.join.jobs.sms.upload.JobUploadLastSMSes;
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest;
import com.fenvolia.join.service.ServiceAssureMonitoring;
import com.fenvolia.join.service.ServiceMonitorClipboard;
import com.fenvolia.join.shortucts.tile.ServiceTileShortcutHelper;
import com.fenvolia.join.sms.SMSDB;
import com.fenvolia.reactive.rx.util.DialogRx;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ActionAgreeToPolicy;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuthUtilKt;

import app.storedcommands.StoredCommandStore;

import app.rx.RxExtensionsKt;
import app.rx.RxSchedulers;

public class Join extends jobs.SchedulerApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so classes in secondary
        // dex files can load before onCreate runs.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    protected Scheduler createScheduler() {
        return super.createScheduler();
    }

    /**
     * A privacy-policy agreement action whose follow-up action is a sign-out.
     */
    private static class ActionAgree extends ActionAgreeToPolicy<ActionSignOut> {

        public ActionAgree() {
            super(APIAll.class, new ActionSignOut());
        }
    }

    @Override
    public void onCreate() {


        // The base class must initialise first, because the calls below use App.getJobManager and
        // App.instance.
        super.onCreate();
        // Registration is attempted only when getRegisteredRegId2 reports false or was never stored
        // and the device already has its id. The callback ignores its result.
        if(!Boolean.TRUE.equals(GcmRegistrationServiceJoin.getRegisteredRegId2()) && DeviceUtil.hasDeviceId()) {
            GcmRegistrationServiceJoin.register(given -> {

            });
        }

        // Each job is queued on the background job manager through Util.runOnce under its own key
        // string. Changing a key changes which guard the call checks.
        Util.runOnce(this, "synccontactsmscountsssssssss", new Runnable() {
            @Override
            public void run() {
                App.getJobManager().addJobInBackground(new JobUploadLastSMSes());
            }
        });
        ServiceAssureMonitoring.startMonitoring();
        ServiceMonitorClipboard.startMonitoring();
        SMSDB.manageMonitoringSms();
        GenericActionRequestLocalNetworkTest.startStopNetworkReceiver();
        Util.runOnce(this, "resetsms", new Runnable() {
            @Override
            public void run() {
                App.getJobManager().addJobInBackground(new JobExportSmsFirstRun(false, true));
            }
        });
        DeviceUtil.clearDevicesCache();
        // Each debounced stored-command emission is moved to the io scheduler and mapped by
        // blocking on loadShortcuts. Results are logged and errors go to DialogRx.errorConsumer.
        StoredCommandStore.INSTANCE.getDebouncedSubject().observeOn(RxSchedulers.ioScheduler()).map( givenCommands->{
            return ServiceTileShortcutHelper.loadShortcuts().blockingGet();
        }).subscribe(givenShortcuts->Log.v("TILES",givenShortcuts.toString()),DialogRx.errorConsumer());
        // The privacy-policy notification is only considered once this device has a non-empty id.
        if (Util.isNotEmpty(DeviceUtil.getMyDeviceId())) {
            RxGoogleAuthUtilKt.createNotificationIfNotAgreedToPrivacyPolicy(this, new ActionAgree());
        }

    }

    @Override
    protected void onUncaughtException(Throwable exception) {
        super.onUncaughtException(exception);
        // Matches on the exception's text. After such a failure the status bar icon class setting
        // is turned off.
        if(exception != null && exception.toString().contains("RemoteServiceException"))
            NotificationInfo.setShouldUseStatusBarIconClass(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ServiceMonitorClipboard.stopMonitoring();
        SMSDB.stopMonitoringSms();
    }

    /**
     * The cast throws ClassCastException if App.instance holds something other than a Join.
     */
    public static Join getInstance() {
        return (Join)App.instance;
    }


    /**
     * synchronized only covers building the Completable. The start call inside runs when the
     * lambda is invoked.
     */
    public static synchronized io.reactivex.Completable manageMonitoringClipboardOnBackgroundThread() {
        return RxExtensionsKt.completableFromRunnable(()->{
            ServiceMonitorClipboard.startMonitoring();
            return Unit.INSTANCE;
        });
    }
}
