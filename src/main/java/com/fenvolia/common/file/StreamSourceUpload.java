/*
 * Supplies a FileUpload with an InputStream as its source. The length is never measured from the
 * stream. It is whatever setLength stored last, so it is null until setLength is called. Every
 * stream passes validation.
 */
package com.fenvolia.common.file;

import android.util.Log;

import com.fenvolia.common.tasker.ActionFireResult;

import java.io.InputStream;

public class StreamSourceUpload extends FileUpload {
    private Long length;

    @Override
    protected Long getInputLength(Object input) {
        return getLength((InputStream) input);
    }

    @Override
    protected InputStream getInputStream(Object input) {
        return resetStream((InputStream) input);
    }

    protected Long getLength(InputStream inputStream) {
        return length;
    }

    @Override
    protected ActionFireResult isValidInput(Object input) {
        return validateStream((InputStream) input);
    }

    /**
     * Rewinds to the stream's last mark when the stream supports marking, so a stream that was
     * already read can be handed out again. Any failure, such as no mark being set, is logged, and
     * the stream is returned as it is.
     */
    protected InputStream resetStream(InputStream inputStream) {
        try {
            if (inputStream.markSupported())
                inputStream.reset();
            return inputStream;
        } catch (Throwable e) {
            Log.v("FileUploadStream", e.toString());
            return inputStream;
        }
    }

    protected ActionFireResult validateStream(InputStream inputStream) {
        return new ActionFireResult();
    }

    public void setLength(Long length) {
        this.length = length;
    }
}
