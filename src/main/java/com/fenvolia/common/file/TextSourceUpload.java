/*
 * Uploads a string as its UTF-8 bytes. The Object overrides cast the input to String and delegate
 * to String overloads. Those overloads share one cached byte array, so the reported length always
 * matches the stream's content. Empty text fails validation.
 */
package com.fenvolia.common.file;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class TextSourceUpload extends FileUpload {
    /**
     * Filled by the first call to getCachedBytes and kept for the life of the instance. Later
     * calls return it even when they pass a different string, so one instance serves one text.
     */
    private byte[] inputString;
    private byte[] getCachedBytes(String input) {
        if (this.inputString == null) {
            try {
                this.inputString = input.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return inputString;
    }
    @Override
    protected Long getInputLength(Object input) {
        return getInputLength((String) input);
    }

    @Override
    protected InputStream getInputStream(Object input) throws IOException {
        return getInputStream((String) input);
    }

    @Override
    protected ActionFireResult isValidInput(Object input) {
        return isValidInput((String) input);
    }

    protected Long getInputLength(String input) {
        // Counts bytes, not characters: the text "é" gives a length of 2 in UTF-8.
        return (long) getCachedBytes(input).length;
    }

    protected InputStream getInputStream(String input) throws IOException {
        // Returns a fresh stream over the same array on each call, so the text can be read more
        // than once.
        return new ByteArrayInputStream(getCachedBytes(input));
    }

    protected ActionFireResult isValidInput(String input) {
        if (Util.isNotEmpty(input))
            return new ActionFireResult();
        else
            return new ActionFireResult("Can't upload empty text");
    }
}
