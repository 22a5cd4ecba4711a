package com.fenvolia.join.jobs.httpserver;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.jobs.JobBase;
import com.fenvolia.gcm.messaging.GCMLocalNetworkRequest;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentObject;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.util.DeviceUtil;

/**
 * Uploads this device's local server addresses to Google Drive as the system file
 * "serveraddresses=:=" followed by its device ID, for devices that read the address from there
 * instead of getting the test push (DeviceLocalNetwork.fetchServerAddress reads it back as a
 * GCMLocalNetworkRequest).
 */
public final class JobUploadServerAddressesFile extends JobBase {
    public JobUploadServerAddressesFile() {
        super(new Params(100000).addTags("localnetworktest").requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Shares the lock with nothing else in the package, so two uploads never overlap.
        synchronized (JobUploadServerAddressesFileKt.sync) {
            String httpUrl = DeviceLocalNetwork.getHttpUrl();
            if (httpUrl == null) {
                JobUploadServerAddressesFileKt.log("Couldn't get local server IP address to upload");
                return;
            }
            String myDeviceId = DeviceUtil.getMyDeviceId();
            GCMLocalNetworkRequest addresses = new GCMLocalNetworkRequest(httpUrl, DeviceLocalNetwork.getHttpsUrl(), myDeviceId, DeviceLocalNetwork.getWebSocketUrl());
            UploadContentObject content = new UploadContentObject(addresses, "serveraddresses=:=" + myDeviceId);
            ActionFireResultUpload result = new DriveFiles2().upload(new UploadArgs2SystemFile(content, "Local Network Server Addresses", "Local Network", false)).blockingGet();
            if (result.success) {
                JobUploadServerAddressesFileKt.log("Uploaded local server addresses: " + httpUrl);
            } else {
                JobUploadServerAddressesFileKt.log("Couldn't upload local server addresses: " + result.errorMessage);
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        JobUploadServerAddressesFileKt.log("Couldn't upload local server addresses file");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.createExponentialBackoff(runCount, 2000);
    }
}
