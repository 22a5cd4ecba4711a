package com.fenvolia.common.file;

import com.fenvolia.common.tasker.ActionFireResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Uploads a byte array.
 */
public class FileUploadBytes extends FileUpload {
    @Override
    protected Long getInputLength(Object input) {
        return (long) ((byte[]) input).length;
    }

    @Override
    protected InputStream getInputStream(Object input) {
        return new ByteArrayInputStream((byte[]) input);
    }

    @Override
    protected ActionFireResult isValidInput(Object input) {
        if (((byte[]) input).length > 0)
            return new ActionFireResult();
        else
            return new ActionFireResult("Can't upload empty data");
    }
}
