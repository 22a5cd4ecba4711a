package com.fenvolia.join.files;

import com.fenvolia.join.drive.v2.UploadArgs2;

/**
 * One upload and the devices whose accounts get the file.
 */
public final class UploadFileArgs {
    private final UploadArgs2 uploadArgs;
    private final String[] deviceIds;

    public UploadFileArgs(UploadArgs2 uploadArgs, String[] deviceIds) {
        this.uploadArgs = uploadArgs;
        this.deviceIds = deviceIds == null ? new String[0] : deviceIds;
    }

    public UploadArgs2 getUploadArgs() {
        return uploadArgs;
    }

    public String[] getDeviceIds() {
        return deviceIds;
    }
}
