package com.fenvolia.gcm.messaging;

import java.io.UnsupportedEncodingException;
import android.content.Context;

import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.UploadArgs2SystemFile;
import com.fenvolia.join.drive.v2.UploadContentFilePath;
import com.fenvolia.join.request.RequestFile;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;
import com.fenvolia.join.util.Join;

import app.automation.ScreenshotTask;
import app.backend.BackendClient;

import java.io.IOException;

/**
 * Answers another device's request for a file from this one: a picture of the screen, uploaded to
 * Drive and sent back under the request's id.
 */
public class GCMRequestFileDevice extends GCMRequestFile {
    public static final int REQUEST_TYPE_SCREENSHOT = 1;
    public static final int REQUEST_TYPE_SCREENCAPTURE = 2;

    @Override
    public void execute() throws UnsupportedEncodingException {
        RequestFile requestFile = getRequestFile();
        if (requestFile == null)
            return;
        Integer requestType = requestFile.getRequestType();
        ActivityLogger.logPush("File requested by " + DeviceUtil.getDeviceNameById(requestFile.getSenderId()) + ", type " + requestType);
        ResponseFile responseFile = new ResponseFile();
        if (requestType != null && (requestType == REQUEST_TYPE_SCREENSHOT || requestType == REQUEST_TYPE_SCREENCAPTURE)) {
            ActionFireResultUpload upload = uploadScreen(Join.getInstance());
            if (upload != null && upload.success) {
                responseFile.setDownloadUrl(upload.getDownloadUrl());
                responseFile.setFileId(upload.getFileId());
            } else {
                responseFile.setErrorMessage(upload != null ? upload.errorMessage : "Couldn't capture the screen");
            }
        } else {
            responseFile.setErrorMessage("Request type " + requestType + " is not supported on " + DeviceUtil.getMyDeviceName());
        }
        try {
            BackendClient.respondToFile(responseFile, requestFile);
        } catch (IOException e) {
            ActivityLogger.logPush("Couldn't answer the file request: " + e);
        }
    }

    /**
     * Null when the screen couldn't be captured.
     */
    private static ActionFireResultUpload uploadScreen(Context context) {
        if (ScreenshotTask.captureWhenUnlocked(context) == null)
            return null;
        return new DriveFiles2().upload(new UploadArgs2SystemFile(new UploadContentFilePath(ScreenshotTask.ScreenshotCapture.SCREENSHOT_PATH), "Screenshot", "Screenshots", false)).blockingGet();
    }
}
