/*
 * Upload arguments for an MMS attachment. The two-argument constructor wraps the id in
 * UploadContentMMS and passes a string resource, the fixed text "SMS Files" and the shared flag to
 * UploadArgs2SystemFile.
 */
package com.fenvolia.join.drive.v2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.join.util.Join;

import java.io.FileNotFoundException;

public final class UploadArgsMMS extends UploadArgs2SystemFile {
    public UploadArgsMMS(String mmsId) throws FileNotFoundException {
        // Mask 2 makes shared default to false.
        this(mmsId, false, 2, null);
    }

    public UploadArgsMMS(String mmsId, boolean shared) throws FileNotFoundException {
        // Building the content opens the attachment stream at this point, so FileNotFoundException
        // can come from this constructor.
        super(new UploadContentMMS(mmsId), Join.getInstance().getString(2131755647), "SMS Files", shared);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadArgsMMS(String mmsId, boolean shared, int mask, DefaultConstructorMarker marker) throws FileNotFoundException {
        this(mmsId, (mask & 2) != 0 ? false : shared);
    }
}
