/*
 * Generic action that, when run in the service, queues three jobs: one that uploads the server
 * addresses file, a local network test request for its device id, and a
 * JobStopHttpServerIfNoConnections built with 600000 ms and the receiver name. The static helpers
 * start and stop one lazily created ReceiverNetwork through the nested Companion. prepare starts
 * the local servers when the local network setting is on and the HTTP server is not running.
 * LocalNetworkMonitor builds this action with no device id each time its debounced change stream
 * fires.
 */
package com.fenvolia.join.localnetwork;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import receivers.ReceiverNetwork;

import android.content.Context;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.jobs.httpserver.JobSendRequestTestLocalNetwork;
import com.fenvolia.join.jobs.httpserver.JobStopHttpServerIfNoConnections;
import com.fenvolia.join.jobs.httpserver.JobUploadServerAddressesFile;

import io.reactivex.Completable;

public final class GenericActionRequestLocalNetworkTest extends GenericAction {

    //region Companion
    public static final Companion Companion = new Companion();
    /**
     * Built on first use with the application context, then shared by every start and stop call.
     */
    private static final Lazy<ReceiverNetwork> receiverNetwork = LazyKt.lazy(() -> new ReceiverNetwork(AndroidUtils.getAppContext()));
    public static void startNetworkReceiver() {
        Companion.startReceiver();
    }
    public static void stopNetworkReceiver() {
        Companion.stopReceiver();
    }
    public static void startStopNetworkReceiver(boolean enabled) {
        Companion.setReceiverEnabled(enabled);
    }
    /**
     * This overload goes through stopReceiverDefault, which passes mask 1, so the local network
     * setting decides the state and the false it passes is ignored.
     */
    public static void startStopNetworkReceiver() {
        Companion.stopReceiverDefault();
    }

    /**
     * A device can be reached over the local network now: the servers it talks to must run.
     */
    public static void prepare() {
        if (AppSettings.isLocalNetworkEnabled2() && !DeviceLocalNetwork.isHttpServerRunning()) {
            DeviceLocalNetwork.startServers();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        private final ReceiverNetwork getReceiverNetwork() {
            return GenericActionRequestLocalNetworkTest.receiverNetwork.getValue();
        }

        // When bit 0 of the mask is set, the enabled state is taken from the settings instead
        public static void setReceiverEnabledDefault(Companion companion, boolean enabled, int mask, Object unused) {
            // Example: with mask 1, enabled false and the setting on, enabled becomes true and the
            // receiver starts. With mask 0, the caller's value is kept.
            if ((mask & 1) != 0) enabled = AppSettings.isLocalNetworkEnabled2();
            companion.setReceiverEnabled(enabled);
        }

        /**
         * Cancels, in the background, jobs matched by the receiver name "BroadcastReceiverNetwork"
         * and returns Unit. LocalNetworkMonitor calls it on network loss.
         */
        public final Unit getNetworkStream() {
            return AndroidUtils.cancelJobsInBackground(AndroidUtils.getJobManager(), LocalNetworkMonitor.getReceiverName());
        }

        public final void startReceiver() {
            getReceiverNetwork().start();
        }

        public final void stopReceiverDefault() {
            setReceiverEnabledDefault(this, false, 1, null);
        }

        public final void setReceiverEnabled(boolean enabled) {
            // Below API level 21 the call does nothing, so the receiver is neither started nor
            // stopped.
            if (AndroidVersion.isBefore(21)) return;
            if (enabled) {
                getReceiverNetwork().start();
            } else {
                getReceiverNetwork().stop();
            }
        }

        public final void stopReceiver() {
            getReceiverNetwork().stop();
        }
    }
    //endregion

    public GenericActionRequestLocalNetworkTest(String deviceId) {
        this.deviceId = deviceId;
    }

    public GenericActionRequestLocalNetworkTest() {
        // With no device id, the test request job is built with null.
        this(null);
    }

    private final String deviceId;

    public final String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Does nothing; all the work of this action happens in executeInService.
     */
    @Override
    public void execute(Context context) {
    }

    @Override
    public Completable executeInService() {
        AndroidUtils.addJobInBackground(AndroidUtils.getJobManager(), new JobUploadServerAddressesFile());
        AndroidUtils.addJobInBackground(AndroidUtils.getJobManager(), new JobSendRequestTestLocalNetwork(getDeviceId()));
        String receiverName = LocalNetworkMonitor.getReceiverName();
        // The stop job gets the same receiver name that getNetworkStream cancels jobs by.
        AndroidUtils.addJobInBackground(AndroidUtils.getJobManager(), new JobStopHttpServerIfNoConnections(600000L, receiverName));
        // The jobs are only queued, so the Completable finishes at once without waiting for them.
        return Completable.complete();
    }
}
