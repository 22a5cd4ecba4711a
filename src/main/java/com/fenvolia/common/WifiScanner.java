/*
 * Runs one Wi-Fi scan and returns the ScanResult list, or null without coarse location permission.
 * scanWifiNetworks builds a WifiScanTask from WifiScanParams with a 10000 ms timeout setting,
 * wraps it in this CallbackFuture subclass and takes the result with getNoExceptions. The task
 * registers a receiver for the scan-results broadcast, starts the scan, and sets the result when
 * the broadcast arrives. The receiver is unregistered either in that broadcast or by the cleanup
 * call after the result is taken.
 */
package com.fenvolia.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiScanner extends CallbackFuture {

    public static List scanWifiNetworks(Context context) {
        WifiScanParams scanParams = new WifiScanParams(context);
        scanParams.setTimeOutMillis(10000);
        WifiScanTask task = new WifiScanTask(scanParams);
        WifiScanner wifiScanner = new WifiScanner(task);
        List result = (List)wifiScanner.getNoExceptions();
        // Unregisters the receiver when the broadcast has not already done so.
        task.releaseReceiver(scanParams.context);
        return result;
    }

    public WifiScanner(WifiScanTask task) {
        super(task);
    }

    public static class WifiScanTask extends LatchedTask {

        /**
         * Volatile and cleared under the task's lock, so between them the broadcast and the
         * caller's cleanup unregister it at most once.
         */
        private volatile BroadcastReceiver receiver;

        public WifiScanTask(WifiScanParams scanParams) {
            super(scanParams);
        }

        private synchronized void releaseReceiver(Context context) {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }

        protected boolean performScan(final WifiScanParams params) {
            if (!Util.hasPermission(params.context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Sets a null result rather than an empty list, so callers must handle null.
                setResult(null);
                return true;
            }
            final WifiManager wifiManager = (WifiManager) params.context.getSystemService(Context.WIFI_SERVICE);
            BroadcastReceiver br = new BroadcastReceiver() {

                @Override
                public void onReceive(Context c, Intent intent) {
                    if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                        WifiScanTask.this.releaseReceiver(params.context);
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        WifiScanTask.this.setResult(scanResults);
                    }
                }
            };
            // Stored before registering, so a broadcast that arrives at once can find and
            // unregister it.
            receiver = br;
            AndroidUtils.registerReceiverX(params.context, br, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            wifiManager.startScan();
            return true;
        }

        @Override
        protected boolean doOnStart(TaskArgs taskArgs) {
            return performScan((WifiScanParams) taskArgs);
        }
    }

    public static class WifiScanParams extends TaskArgs{
        public Context context;

        public WifiScanParams(Context context){
            this.context = context;
        }
    }
}
