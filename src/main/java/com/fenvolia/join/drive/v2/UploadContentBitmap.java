/*
 * Encodes a bitmap to JPEG bytes when constructed and uploads those bytes under the given name.
 */
package com.fenvolia.join.drive.v2;

import android.graphics.Bitmap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.web.ImageManager;

public final class UploadContentBitmap extends UploadContentByteArray {
    public UploadContentBitmap(Bitmap bitmap, String uploadedFileNameSpecific) {
        // Mask 4 replaces quality with 100, so this two-argument form encodes at quality 100.
        this(bitmap, uploadedFileNameSpecific, 0, 4, null);
    }

    public UploadContentBitmap(Bitmap bitmap, String uploadedFileNameSpecific, int quality) {
        // Compression runs once, here in the constructor, and the parent's stream then reads the
        // resulting bytes rather than the bitmap.
        super(ImageManager.getBitmapBytesNonNull(bitmap, new ImageManager.BitmapBytesArgs().setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(quality)), uploadedFileNameSpecific);
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public UploadContentBitmap(Bitmap bitmap, String uploadedFileNameSpecific, int quality, int mask, DefaultConstructorMarker marker) {
        this(bitmap, uploadedFileNameSpecific, (mask & 4) != 0 ? 100 : quality);
    }
}
