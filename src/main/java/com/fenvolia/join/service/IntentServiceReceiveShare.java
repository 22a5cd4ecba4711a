/*
 * Sends shared text and files to another device. The service reads the incoming share with
 * ShareIntentData, takes the target from the DEVICE_ID extra or asks the user to pick one, and
 * then calls BackendClient.sendFilesPush. Outcomes and known failure types are shown to the user
 * through Util messages.
 */
package com.fenvolia.join.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.ActivityBlank;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.exception.ExceptionCantGetGoogleDriveFolder;
import com.fenvolia.join.exception.ExceptionDriveDeviceManager;
import com.fenvolia.join.exception.ExceptionFileDoesNotExist;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.ShareIntentData;

import app.backend.BackendClient;

import java.io.IOException;
import java.text.MessageFormat;

public class IntentServiceReceiveShare extends IntentService {


    public IntentServiceReceiveShare() {
        super("IntentServiceReceiveShare");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            ShareIntentData shareIntentData = new ShareIntentData(IntentServiceReceiveShare.this, intent);
            String text = shareIntentData.getText();
            // A share with neither text nor file URIs is dropped before any device selection.
            if (text == null && shareIntentData.getFileUris().length == 0) return;
            String deviceId = intent.getStringExtra("DEVICE_ID");
            Join service = Join.getInstance();
            try {
                // Without a DEVICE_ID extra, the selection dialog needs a transparent blank
                // activity; it is finished right after the choice.
                if (deviceId == null) {
                    Activity dummyActivity = ActivityBlank.createWithTheme(service, R.style.Theme_Transparent);
                    Device device = DeviceApp.selectDevice(new DeviceApp.SelectDeviceArgs(dummyActivity, getString(R.string.title_select_device_to_send_share_to)));
                    dummyActivity.finish();
                    deviceId = device == null ? null : device.getDeviceId();
                }
                // If the user picks no device, deviceId stays null and nothing is sent or shown.
                if (deviceId != null) {
                    ResponseBase response = BackendClient.sendFilesPush(shareIntentData.getSubject(), text, shareIntentData.getFileUris(), deviceId, "Shared Files");
                    if (response == null) {
                        Util.showError(service, getString(R.string.error_sending_files));
                        return;
                    }
                    Boolean success = response.getSuccess();
                    // A null success flag counts as failure, the same as false.
                    if (success == null || !success) {
                        Util.showMessage(service, MessageFormat.format(getString(R.string.error_sending_through_server), response.getErrorMessage()));
                    } else {
                        // The success message looks up the device's name in the cached list from
                        // DeviceUtil.getDevices.
                        Util.showMessage(service, MessageFormat.format(getString(R.string.files_were_requested_on_device_please_wait), DeviceUtil.getDevices().get(deviceId).getDeviceName()));
                    }
                }
            } catch (ExceptionDriveDeviceManager e) {
                e.printStackTrace();
                Util.showException(service, e);
            } catch (ExceptionFileDoesNotExist e) {
                e.printStackTrace();
                Util.showError(service, MessageFormat.format(getString(R.string.error_sending_file), e.getFilePath()));
            } catch (ExceptionGoogleApiClientNotReady e) {
                e.printStackTrace();
                Util.showError(service, MessageFormat.format(getString(R.string.error_initializing_google_drive), e.getMessage()));
            } catch (ExceptionCantGetGoogleDriveFolder e) {
                e.printStackTrace();
                Util.showError(service, MessageFormat.format(getString(R.string.error_initializing_google_drive), e.getMessage()));
            } catch (Exception e) {
                // sending may throw IOException or GoogleAuthException without declaring them; only those are handled here
                if (!(e instanceof IOException) && !(e instanceof GoogleAuthException)) throw e;
                e.printStackTrace();
                Util.showError(service, MessageFormat.format(getString(R.string.error_initializing_google_drive), e.getMessage()));
            }

        }
    }
}
