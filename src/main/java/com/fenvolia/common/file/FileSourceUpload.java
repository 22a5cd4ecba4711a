/*
 * Supplies a FileUpload with a File as its source: each override casts the untyped input to File
 * and passes it to a protected helper that a subclass can replace. The helpers report the file's
 * length, open the file through UriUtil using a Uri built from its absolute path, and accept the
 * file only if it exists.
 */
package com.fenvolia.common.file;

import android.net.Uri;

import com.fenvolia.common.App;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.tasker.ActionFireResult;

import java.io.File;
import java.io.InputStream;

public class FileSourceUpload extends FileUpload {
    @Override
    protected Long getInputLength(Object input) {
        return getFileLength((File) input);
    }

    @Override
    protected InputStream getInputStream(Object input) {
        return openFileStream((File) input);
    }

    protected Long getFileLength(File file) {
        return file.length();
    }

    @Override
    protected ActionFireResult isValidInput(Object input) {
        return validateFile((File) input);
    }

    protected InputStream openFileStream(File file) {
        return UriUtil.openInputStream(App.getInstance(), Uri.parse(file.getAbsolutePath()));
    }

    protected ActionFireResult validateFile(File file) {
        if (file.exists())
            return new ActionFireResult();
        else
            return new ActionFireResult("File to upload doesn't exist");
    }
}
