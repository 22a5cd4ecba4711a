/*
 * Base class for actions that ask a remote device to send back a file. It makes a backend request
 * on the IO scheduler and, if accepted, waits for a GCM reply tagged with this action's request
 * id. It then downloads the file named in the reply on another IO task and opens it with a view
 * intent. Subclasses supply only the request type and string resources for the toasts shown at
 * each stage, each formatted with MessageFormat.
 */
package com.fenvolia.join.device.action;

import android.app.Activity;
import android.content.Intent;

import com.fenvolia.common.Util;
import com.fenvolia.gcm.messaging.GCMRespondFileDevice;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.requestfile.model.ResponseRequestFile;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.v2.DownloadFileArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoUrl;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.FileOpener;
import com.fenvolia.join.util.DeviceUtil;

import app.backend.BackendClient;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import app.rx.RxSchedulers;

public abstract class DeviceActionRequestFile extends DeviceAction {
    private String getRequestId() {
        // Uses the concrete subclass's simple name, so each subclass has its own id. The same
        // value tags the outgoing request and picks the GCM response action to wait for; two
        // subclasses with the same simple name would share replies.
        return getClass().getSimpleName();
    }

    @Override
    public void executeSpecific(final DeviceApp deviceApp, final Activity activity) {
        RxSchedulers.runOnIo(() -> {
            try {
                ResponseRequestFile response = BackendClient.requestFile(deviceApp.getDeviceId(), getRequestType(), getRequestId());
                if (response.getSuccess()) {
                    Util.showToast(Join.getInstance(), activity.getString(getRequestedString()));
                    // Registers for the reply only after the backend has accepted the request. The
                    // callback gets the message cast to GCMRespondFileDevice.
                    Util.waitForGcmMessage(activity, DeviceUtil.getFileResponseAction(getRequestId()), o -> {
                        GCMRespondFileDevice m = (GCMRespondFileDevice) o;
                        // Downloads on a new IO task, because the GCM callback thread cannot be
                        // assumed safe for a blocking download.
                        RxSchedulers.runOnIo(() -> {
                            Util.showToast(Join.getInstance(), activity.getString(getDownloadingString()));
                            try {
                                // blockingGet waits for DriveFiles2 to fetch the file at the
                                // reply's download URL. Any exception from here through opening
                                // the file is caught below and shown with the subclass's
                                // download-failure string.
                                File driveFile = (File) new DriveFiles2().getFile(new DownloadFileArgs(new QueryInfoUrl(m.getResponseFile().getDownloadUrl()))).blockingGet();

                                Intent browserIntent = new FileOpener(driveFile).createViewIntent();
                                // A null intent means FileOpener found no way to view the file, so
                                // the file's absolute path is shown instead.
                                if (browserIntent != null) {
                                    activity.startActivity(browserIntent);
                                } else {
                                    Util.showToast(activity, MessageFormat.format(activity.getString(R.string.toast_error_couldnt_open_file), driveFile.getAbsoluteFile()));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.showToast(activity, MessageFormat.format(activity.getString(getCouldntDownloadString()), e.toString()));
                            }
                        });
                    }, GCMRespondFileDevice.class);
                } else {
                    // Backend refused the request. Its error message fills the subclass's
                    // request-failure string.
                    Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(getCouldntRequestString()), response.getErrorMessage()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                Util.showToast(Join.getInstance(), MessageFormat.format(activity.getString(getCouldntRequestString()), e.getMessage()));
            }
        });
    }

    protected abstract int getRequestType();

    protected abstract int getRequestedString();

    protected abstract int getDownloadingString();

    protected abstract int getCouldntDownloadString();

    protected abstract int getCouldntRequestString();
}
