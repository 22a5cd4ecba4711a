/*
 * Takes a one-time snapshot of a permission's granted, restricted and flagged flags plus its
 * stored state, and derives from them whether it is blocked, needs a request or is unavailable.
 */
package com.fenvolia.common;

import android.content.Context;

import com.fenvolia.common8.AndroidVersion;

public class PermissionState {
    /**
     * Null means no stored value; false counts as already declined in needsRequest.
     */
    private Boolean stored;
    private boolean granted;
    private boolean restricted;
    private boolean flagged;

    public PermissionState(Context context) {
        this.granted = Util.isPermissionGranted(context);
        this.restricted = Util.isPermissionRestricted(context);
        this.flagged = Util.isPermissionFlagged(context);
        this.stored = com.fenvolia.common.Util.getStoredPermissionState(context);
    }

    public Boolean getStored() {
        return stored;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isBlocked() {
        return isGranted() && isRestricted();
    }

    public boolean isUnavailable() {
        return isBlocked() || needsRequest();
    }

    public boolean needsRequest() {
        if(isBlocked())
            return false;
        Boolean stored = getStored();
        boolean alreadyDeclined = stored != null && !stored;
        // && binds first: true when not flagged, or when stored is false and
        // AndroidVersion.isAtLeast(24) holds; e.g. flagged with stored false on such a version
        // needs a request.
        return !isFlagged() || alreadyDeclined && AndroidVersion.isAtLeast(24);
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isRestricted() {
        return restricted;
    }
}
