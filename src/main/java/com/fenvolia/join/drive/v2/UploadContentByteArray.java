/*
 * Wraps a byte array in an in-memory stream whose length is known up front as the array's length.
 */
package com.fenvolia.join.drive.v2;

import java.io.ByteArrayInputStream;

public class UploadContentByteArray extends UploadContentStream {
    public UploadContentByteArray(byte[] byteArray, String uploadedFileNameSpecific) {
        super(new ByteArrayInputStream(byteArray), Long.valueOf(byteArray.length), uploadedFileNameSpecific);
    }
}
