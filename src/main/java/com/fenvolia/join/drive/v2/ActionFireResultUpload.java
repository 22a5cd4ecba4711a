package com.fenvolia.join.drive.v2;

import com.fenvolia.common.tasker.ActionFireResultPayload;

/**
 * A successful Drive upload: the uploaded file and its links.
 */
public class ActionFireResultUpload extends ActionFireResultPayload<UploadResult2> {
    public ActionFireResultUpload(UploadResult2 payload) {
        super(true, payload);
    }

    public final String getFileId() {
        UploadResult2 payload = getPayload();
        return payload == null ? null : payload.getId();
    }

    public final String getViewUrl() {
        UploadResult2 payload = getPayload();
        return payload == null ? null : payload.getViewUrl();
    }

    public final String getDownloadUrl() {
        UploadResult2 payload = getPayload();
        return payload == null ? null : payload.getDownloadUrl();
    }
}
