/*
 * Holds one device share, serialized and filled through Gson by field name. It records the shared
 * device's id, the sharer and the recipient with their names, a share id, and a permissions bit
 * mask. Permissions stay boxed so that "never set" can be told apart. `checkPermissionsWithNull`
 * exposes the raw null, while `getPermissions` reads null as 0, meaning no flags.
 */
package com.fenvolia.join.device.share;

import com.fenvolia.join.DeviceSupportUtil;

import java.io.Serializable;

public class SharedDevice implements Serializable {
    private String deviceId;
    private Long permissions;
    private String shareFrom;
    private String shareFromName;
    private String shareId;
    private String shareWith;
    private String shareWithName;

    public Long checkPermissionsWithNull() {
        return this.permissions;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public long getPermissions() {
        if (this.permissions == null) {
            return 0;
        }
        return this.permissions;
    }

    public String getShareFrom() {
        return this.shareFrom;
    }

    public String getShareFromName() {
        return this.shareFromName;
    }

    public String getShareId() {
        return this.shareId;
    }

    public String getShareWith() {
        return this.shareWith;
    }

    public String getShareWithName() {
        return this.shareWithName;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    /**
     * Replaces the share id with a fresh one from `DeviceSupportUtil.Permissions`.
     */
    public void setNewShareId() {
        setShareId(DeviceSupportUtil.Permissions.getNewSharedId());
    }

    /**
     * Null is ignored, so once permissions are set they cannot be cleared back to null through
     * this setter.
     */
    public void setPermissions(Long l) {
        if (l != null) {
            this.permissions = l;
        }
    }

    public void setShareFrom(String str) {
        this.shareFrom = str;
    }

    public void setShareFromName(String str) {
        this.shareFromName = str;
    }

    public void setShareId(String str) {
        this.shareId = str;
    }

    public void setShareWith(String str) {
        this.shareWith = str;
    }

    public void setShareWithName(String str) {
        this.shareWithName = str;
    }
}
