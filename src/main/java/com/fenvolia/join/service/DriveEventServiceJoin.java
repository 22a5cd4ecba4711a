/*
 * Receives Drive upload completion events, reads the finished file's metadata through a temporary
 * API client, and sends it as JSON under the event's first tracking tag. That tag also serves as
 * the request ID given to RequestResultNotifier, so whatever started the upload must tag it with
 * the ID it listens for. The client is disposed in the finally block whether or not the metadata
 * read succeeds.
 */
package com.fenvolia.join.service;

import android.os.Bundle;

import com.google.android.gms.drive.events.CompletionEvent;
import com.google.android.gms.drive.events.DriveEventService;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.fenvolia.common.JsonSerializer;
import com.fenvolia.common.RequestResultNotifier;
import com.fenvolia.join.drive.DriveFiles;
import com.fenvolia.join.drive.DriveUploadResult;
import com.fenvolia.join.exception.ExceptionGoogleApiClientNotReady;
import com.fenvolia.join.util.Logger;

import java.util.List;

public class DriveEventServiceJoin extends DriveEventService {
    @Override
    public void onCompletion(CompletionEvent event) {
        super.onCompletion(event);
        List<String> triggeredIDS = event.getTrackingTags();
        // Events without tracking tags are ignored, and when there are several tags only the first
        // is used.
        if (triggeredIDS.size() != 0) {
            String triggeredID = triggeredIDS.get(0);
            if (triggeredID != null) {
                DriveFiles driveFiles = new DriveFiles();
                Metadata metadata;
                try {
                    // await blocks the current thread until the metadata result arrives.
                    metadata = ((DriveResource.MetadataResult) event.getDriveId().asDriveFile().getMetadata(driveFiles.getGoogleApiClient()).await()).getMetadata();
                } catch (ExceptionGoogleApiClientNotReady e) {
                    e.printStackTrace();
                    Logger.log("Couldn't finish upload in drive event service: " + e.getMessage());
                    // On this path no result is delivered and stopSelf is not called.
                    return;
                } finally {
                    driveFiles.disposeGoogleApiClient();
                }
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_FILE_UPLOADED_REQUEST", triggeredID);
                bundle.putString("EXTRA_FILE_UPLOADED_RESULT", JsonSerializer.getInstance().toJson(new DriveUploadResult(metadata)));
                RequestResultNotifier.notifyResult(this, triggeredID, bundle);
                // The service stops itself only after a result has been sent.
                stopSelf();
            }
        }
    }
}
