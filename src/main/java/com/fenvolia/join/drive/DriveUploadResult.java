package com.fenvolia.join.drive;

import com.google.android.gms.drive.Metadata;

/**
 * Where an uploaded file landed on Drive: its id and the links other devices use to view or
 * download it.
 */
public class DriveUploadResult {
    private String fileId;
    private String viewUrl;
    private String downloadUrl;

    public DriveUploadResult(String fileId, String viewUrl, String downloadUrl) {
        this.fileId = fileId;
        this.viewUrl = viewUrl;
        this.downloadUrl = downloadUrl;
    }

    public DriveUploadResult(String fileId) {
        this(fileId,
                fileId == null ? null : "https://drive.google.com/file/d/" + fileId + "/view?usp=drivesdk",
                fileId == null ? null : "https://docs.google.com/uc?id=" + fileId + "&export=download");
    }

    public DriveUploadResult(DriveMetadataV3 metadata) {
        this(metadata.id);
    }

    /**
     * A file uploaded through the Play services Drive API, known by its Drive resource id.
     */
    public DriveUploadResult(Metadata metadata) {
        this(metadata.getDriveId().getResourceId());
    }

    public String getFileId() {
        return fileId;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
