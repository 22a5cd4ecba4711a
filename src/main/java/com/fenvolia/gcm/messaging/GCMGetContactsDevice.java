package com.fenvolia.gcm.messaging;

import com.fenvolia.join.jobs.sms.upload.JobUploadContacts;
import com.fenvolia.join.request.RequestFile;
import com.fenvolia.join.util.ActivityLogger;

import java.io.IOException;

/**
 * Answers another device's request for this phone's contacts: they are uploaded to Drive at once,
 * as JobUploadContacts does, and the file goes back to the asking device under the request's id.
 */
public class GCMGetContactsDevice extends GCMGetContacts {
    @Override
    public void execute() {
        RequestFile request = getRequestFile();
        if (request == null)
            return;
        try {
            GCMPushDevice.respondWithFile(new JobUploadContacts().upload(), request, "contacts");
        } catch (IOException e) {
            ActivityLogger.logSms("Couldn't answer the contacts request: " + e);
        }
    }
}
