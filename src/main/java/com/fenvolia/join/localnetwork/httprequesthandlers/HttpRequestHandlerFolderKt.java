package com.fenvolia.join.localnetwork.httprequesthandlers;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.gcm.messaging.GCMFolder;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Folder listings shared by the local server's file browser and the folder push.
 */
public final class HttpRequestHandlerFolderKt {
    private HttpRequestHandlerFolderKt() {
    }

    /**
     * Lists the folder's entries (name, folder or not, size, last change) with the folder's path
     * segments below the storage root. Throws IllegalArgumentException when the folder can't be
     * listed (it is called from lambdas, so nothing checked is thrown).
     */
    public static final GCMFolder GCMFolder(File folder) {
        Intrinsics.checkNotNullParameter(folder, "folder");
        File[] children = folder.listFiles();
        if (children == null) {
            throw new IllegalArgumentException("Can't list " + folder.getAbsolutePath());
        }
        GCMFolder.Files files = new GCMFolder.Files(children.length);
        for (File child : children) {
            files.add(new GCMFolder.FileForList(child.getName(), child.isDirectory(), child.length(), child.lastModified()));
        }
        List<String> pathSegments = AndroidUtils.getPathSegments(folder);
        return new GCMFolder(pathSegments.toArray(new String[0]), files);
    }
}
