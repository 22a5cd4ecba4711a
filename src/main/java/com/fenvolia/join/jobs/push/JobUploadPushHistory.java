/*
 * Base for jobs that edit a device's push history. onRun resolves the device name from the id the
 * subclass supplies, loads the device, and lets the subclass change it. It then writes the cache,
 * lets the subclass react, and saves the device. Subclasses steer loading and saving through
 * isUseCache and isStoredPushes. Throwables are logged through ActivityLogger.logPushAndToast and
 * retried with exponential backoff.
 */
package com.fenvolia.join.jobs.push;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.DriveDeviceManager;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

public abstract class JobUploadPushHistory extends JobBase {
    boolean isUseCache() {
        return true;
    }

    protected abstract void handleDeviceAfterSaveCache(Device device);

    protected abstract void handleDeviceBeforeSave(Device device);

    protected abstract String getDeviceId();

    protected boolean isStoredPushes() {
        return false;
    }

    public void onRun() throws Throwable {
        String deviceId = this.getDeviceId();
        String deviceName = DeviceUtil.getDeviceNameById(deviceId);
        // An unknown id gives no name, and the job ends without doing anything or retrying.
        if (deviceName != null) {
            DriveDeviceManager deviceManager = new DriveDeviceManager(deviceName);
            Device device = deviceManager.loadDevice(deviceId, isUseCache(), false,isStoredPushes());
            if (device != null) {
                this.handleDeviceBeforeSave(device);
                // The cache write comes before the after-save hook and the final save, so
                // listeners see the change even if the final save later throws and the job is
                // retried.
                deviceManager.saveCache(device, isStoredPushes());
                this.handleDeviceAfterSaveCache(device);
                deviceManager.saveDevice(device, isStoredPushes());
            }

        }
    }

    protected int getRetryLimit() {
        return 10;
    }

    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        ActivityLogger.logPushAndToast("Couldn't save push history: " + throwable.toString() + ". Trying again in a bit.", false);
        // The delay doubles from ten seconds: run 1 waits 10 s, run 2 waits 20 s, run 3 waits 40
        // s.
        return RetryConstraint.createExponentialBackoff(runCount, 10000);
    }

    public void onAdded() {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    public JobUploadPushHistory() {
        super(new Params(1));
    }
}
