/*
 * Describes a file to read or download. Subclasses give its path and Uri, while this class keeps
 * an optional length and override name and derives the extension and the remote flag from the
 * path.
 */
package com.fenvolia.common.file;

import android.net.Uri;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.UriUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class FileSource {
    private String overrideName;
    public abstract String getPath();
    public abstract Uri getUri();

    public FileSource(Long length, DefaultConstructorMarker marker) {
        this(length);
    }

    public final String getExtension() {
        String overrideNameInner = this.overrideName;
        if (AndroidUtils.isValidInput(overrideNameInner)) {
            return overrideNameInner;
        }
        String path = getPath();
        if (!StringsKt.contains(path, "/", false)) {
            return null;
        }
        // A dot followed by one to five characters at the end counts as an extension, so
        // "/data/photo.jpeg" gives "jpeg"; any other path is handed to UriUtil.getExtension.
        return new Regex("\\..{1,5}$").containsMatchIn(path) ? path.substring(StringsKt.lastIndexOf(path, ".", StringsKt.getLastIndex(path), false) + 1) : UriUtil.getExtension(path);
    }

    public final Long getLength() {
        return this.length;
    }

    public final boolean isRemote() {
        // Case-sensitive prefix test, so both http and https paths count as remote.
        return StringsKt.startsWith(getPath(), "http", false);
    }

    private final Long length;

    public final void setOverrideName(String str) {
        this.overrideName = str;
    }

    private FileSource(Long length) {
        this.length = length;
    }
}
