/*
 * Holds the Drive metadata and permission results of an upload, and derives a view link and a
 * download link from the file id at construction.
 */
package com.fenvolia.join.drive.v2;

import com.fenvolia.join.drive.DriveMetadataV3;

import java.util.List;

public class UploadResult2 {
    private final DriveMetadataV3 fileInfo;
    private final List<DrivePermissionsV3CreateResponse> shareResults;
    private final String viewUrl;
    private final String downloadUrl;

    public UploadResult2(DriveMetadataV3 fileInfo, List<? extends DrivePermissionsV3CreateResponse> shareResults) {
        this.fileInfo = fileInfo;
        // Unchecked cast, and the caller's list is stored rather than copied.
        this.shareResults = (List<DrivePermissionsV3CreateResponse>) shareResults;
        // getId reads fileInfo, so a null fileInfo makes construction throw. Because of this, the
        // accessors below never see fileInfo as null.
        String id = getId();
        // For example, id abc is placed between the fixed prefix and suffix of the view link. A
        // null id leaves both links null.
        this.viewUrl = id != null ? "https://drive.google.com/file/d/" + id + "/view?usp=drivesdk" : null;
        String downloadId = getId();
        this.downloadUrl = downloadId != null ? "https://docs.google.com/uc?id=" + downloadId + "&export=download" : null;
    }

    public final String getViewUrl() {
        return this.viewUrl;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final DriveMetadataV3 getFileInfo() {
        return this.fileInfo;
    }

    /**
     * These read fields of fileInfo directly, so they reflect any later change to that object.
     */
    public final String getName() {
        return this.fileInfo.name;
    }

    public final String getId() {
        return this.fileInfo.id;
    }

    public final String[] getParents() {
        return this.fileInfo.parents;
    }

    public final List<DrivePermissionsV3CreateResponse> getShareResults() {
        return this.shareResults;
    }
}
