/*
 * Streams an MMS image from SMSDB under the attachment's upload name, passing a null length so the
 * size is not known up front.
 */
package com.fenvolia.join.drive.v2;

import com.fenvolia.join.jobs.files.JobUploadMmsAttachment;
import com.fenvolia.join.sms.SMSDB;

import java.io.FileNotFoundException;

public final class UploadContentMMS extends UploadContentStream {
    public UploadContentMMS(String mmsId) throws FileNotFoundException {
        super(SMSDB.getMmsImageStream(mmsId), null, JobUploadMmsAttachment.getMmsUploadName(mmsId));
    }
}
