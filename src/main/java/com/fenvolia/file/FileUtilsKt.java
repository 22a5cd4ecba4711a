/*
 * Helpers that decide whether a path can be used as a plain java.io.File or must go through the
 * storage access framework, and that convert between filesystem paths, external-storage document
 * URIs and DocumentFile objects. wrapPath makes the choice: an absolute path that canAccess
 * accepts becomes a LocalFileWrapper, and anything else becomes a SafFileWrapper. resolvePath maps
 * a path to its storage volume id and volume-relative path and passes them to one of two URI
 * builders. pathFromUri goes the other way, parsing a URI into a volume name and path and joining
 * them onto that volume's directory. Media document URIs are first rewritten through MediaStore,
 * and that only happens on API 29 or later.
 */
package com.fenvolia.file;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.StoragePath;
import com.fenvolia.common.StorageFiles;

import com.fenvolia.common8.AndroidVersion;

import java.io.File;
import java.util.Objects;

public abstract class FileUtilsKt {
    /**
     * A path under the storage root counts as regular when it is a file or does not exist yet, so
     * canAccess can accept a file that is about to be created.
     */
    public static final boolean isRegularFile(File file) {
        return isInStorage(file) && (!file.exists() || file.isFile());
    }

    /**
     * Needs a persisted URI permission that matches the volume and path, and returns null without
     * one. A document URI is returned as it is. A tree URI becomes a document URI under that tree
     * with id "volume:path", e.g. volume "primary" and path "Download/a.txt" give
     * "primary:Download/a.txt".
     */
    private static final Uri buildTreeUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        Context appContext = AndroidUtils.getAppContext();
        UriPermission findPersistedUriPermission = StorageFiles.findPersistedUriPermission(appContext, realPathAfterExternalStorageBase, storageVolumeName);
        if (findPersistedUriPermission == null) {
            return null;
        }
        Uri uri = findPersistedUriPermission.getUri();
        // Throws NullPointerException at once if the permission carries no URI, before the URI is
        // inspected.
        Objects.requireNonNull(uri);
        if (StorageFiles.isDocumentUri(uri)) {
            return uri;
        }
        if (StorageFiles.isTreeUri(uri)) {
            return DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", StorageFiles.getTreeDocumentId(uri)), storageVolumeName + ":" + realPathAfterExternalStorageBase);
        }
        return null;
    }

    /**
     * Needs no persisted permission. The tree and the document both use the StoragePath document
     * id, so the result names the root of that tree.
     */
    private static final Uri buildDocumentUri(String storageVolumeName, String realPathAfterExternalStorageBase) {
        StoragePath storagePath = new StoragePath(storageVolumeName, realPathAfterExternalStorageBase);
        return DocumentsContract.buildDocumentUriUsingTree(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", storagePath.getDocumentId()), storagePath.getDocumentId());
    }

    private static final Uri resolveExternalPath(String str) {
        // Builds through buildTreeUri, so the result depends on a persisted permission.
        return resolvePath(str, (volumeName, relativePath) -> buildTreeUri((String) volumeName, (String) relativePath));
    }

    private static final Uri resolveVolumePath(String str) {
        // Builds through buildDocumentUri, which does not consult permissions.
        return resolvePath(str, (volumeName, relativePath) -> buildDocumentUri((String) volumeName, (String) relativePath));
    }

    /** Turns a path into a document URI, passing the volume and the path relative to it to the given builder. */
    private static final Uri resolvePath(String str, Function2 p_2Var) {
        // A string that does not parse as a URI ends here with null.
        Uri parseUriOrNull = AndroidUtils.toUriOrNull(str);
        if (parseUriOrNull == null) {
            return null;
        }
        // External storage URIs are returned unchanged and media document URIs are converted. Any
        // other string is treated as a filesystem path and matched to the volume that holds it.
        if (StorageFiles.isExternalStorageUri(parseUriOrNull)) {
            return parseUriOrNull;
        }
        if (StorageFiles.isMediaDocumentUri(parseUriOrNull)) {
            return mediaToDocumentUri(parseUriOrNull);
        }
        StorageVolume findVolumeByPath = StorageFiles.findVolumeByPath(AndroidUtils.getAppContext(), str);
        if (findVolumeByPath == null) {
            return null;
        }
        String volumeId = StorageFiles.getVolumeId(findVolumeByPath);
        String volumePathString = StorageFiles.getVolumePathString(findVolumeByPath);
        if (volumePathString != null) {
            // The trailing slash makes substringAfter drop the separator too: volume
            // "/storage/emulated/0" and path "/storage/emulated/0/Download/a.txt" give
            // "Download/a.txt". When the prefix is absent, the third argument returns str whole.
            String str2 = volumePathString + "/";
            if (str2 != null) {
                return (Uri) p_2Var.invoke(volumeId, kotlin.text.StringsKt.substringAfter(str, str2, str));
            }
        }
        return null;
    }

    /**
     * Only external storage URIs are handled. The filesystem path behind the URI decides between
     * DocumentFile.fromTreeUri for an existing directory and DocumentFile.fromSingleUri otherwise.
     */
    private static final androidx.documentfile.provider.DocumentFile createDocumentFile(Uri uri) {
        Context appContext;
        if (!StorageFiles.isExternalStorageUri(uri)) {
            return null;
        }
        // A null path, from a URI that cannot be resolved, also takes the fromSingleUri branch.
        String path = pathFromUri(uri);
        if (path != null && new File(path).isDirectory()) {
            appContext = AndroidUtils.getAppContext();
            return androidx.documentfile.provider.DocumentFile.fromTreeUri(appContext, uri);
        }
        appContext = AndroidUtils.getAppContext();
        return androidx.documentfile.provider.DocumentFile.fromSingleUri(appContext, uri);
    }

    /**
     * Maps a media document URI to a MediaStore media URI, then back to an external-storage
     * document URI. A null from either step gives null.
     */
    private static final Uri mediaToDocumentUri(Uri uri) {
        if (!StorageFiles.isMediaDocumentUri(uri)) {
            return null;
        }
        // Both MediaStore calls used here exist from API 29, so earlier versions always get null.
        if (AndroidVersion.isBefore(29)) {
            return null;
        }
        Uri uri3 = (Uri) AndroidUtils.tryOrNull(null, () -> getMediaUri(uri));

        if (uri3 == null) {
            return null;
        }
        Uri uri2 = (Uri) AndroidUtils.tryOrNull(null, () -> getMediaDocumentUri(uri3));

        return uri2;
    }

    private static final Uri getMediaUri(Uri uri) {
        return MediaStore.getMediaUri(AndroidUtils.getAppContext(), uri);
    }

    private static final Uri getMediaDocumentUri(Uri uri) {
        return MediaStore.getDocumentUri(AndroidUtils.getAppContext(), uri);
    }

    /**
     * Builds an OPEN_DOCUMENT_TREE intent, and on API 26 or later with a path it preselects a
     * location. A read, or a write to a directory, starts at the path's own URI. A write to a file
     * starts at its parent's URI. The context argument is not read.
     */
    public static final Intent createOpenDocumentTreeIntent(Context context, String str, IFileWrapper.FileAccessMode accessMode, IFileWrapper.FileAccessType type) {
        Intent intent;
        Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        if (AndroidVersion.isAtLeast(26) && str != null) {
            IFileWrapper iFileWrapper = wrapPath(AndroidUtils.getAppContext(), str);
            Uri uri;
            // Switching on a null accessMode or type throws NullPointerException.
            switch (accessMode) {
                case Read:
                    uri = iFileWrapper.getUri();
                    break;
                case Write:
                    switch (type) {
                        case File:
                            {
                                // Writing a file needs access to the directory that holds it
                                IFileWrapper parent = iFileWrapper.getParent();
                                // A path with no parent leaves the initial URI null.
                                uri = parent != null ? parent.getUri() : null;
                                break;
                            }
                        case Directory:
                            uri = iFileWrapper.getUri();
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            intent2.putExtra("android.provider.extra.INITIAL_URI", uri);
        }
        // Every intent, with or without an initial URI, is limited to local documents.
        intent = intent2.putExtra("android.intent.extra.LOCAL_ONLY", true);
        return intent;
    }

    public static final IFileWrapper wrapFile(Context context, File file) {
        return wrapAbsoluteFile(file, context);
    }

    public static final IFileWrapper wrapPath(Context context, String path) {
        boolean containsSlash = kotlin.text.StringsKt.startsWith(path, "/", false) || kotlin.text.StringsKt.startsWith(path, "file://", false);
        String normalizedPath = kotlin.text.StringsKt.removePrefix(path, "file://");
        File file = new File(normalizedPath);
        return (containsSlash && canAccess(file))
                ? new LocalFileWrapper(file)
                : new SafFileWrapper(context, null, normalizedPath);
    }

    /** Resolves a storage document URI to an absolute file path on its storage volume. */
    private static final String pathFromUri(Uri uri) {
        Uri mediaUri;
        // If the media conversion fails, the original URI is kept and goes through the same
        // external-storage check.
        if (StorageFiles.isMediaDocumentUri(uri)) {
            mediaUri = mediaToDocumentUri(uri);
        } else {
            mediaUri = uri;
        }
        Uri resolvedUri = mediaUri;
        if (resolvedUri == null) {
            resolvedUri = uri;
        }

        if (!StorageFiles.isExternalStorageUri(resolvedUri)) {
            return null;
        }

        StoragePath pair;
        Context appContext = AndroidUtils.getAppContext();
        // Document URIs and tree URIs encode the volume and path differently, so each kind goes to
        // its own parser.
        if (androidx.documentfile.provider.DocumentFile.isDocumentUri(appContext, resolvedUri)) {
            pair = StorageFiles.parseDocumentUri(resolvedUri);
        } else {
            pair = StorageFiles.parseTreeUri(resolvedUri);
        }
        if (pair == null) {
            return null;
        }

        Context context = AndroidUtils.getAppContext();
        StorageVolume storageVolume = StorageFiles.findVolumeByName(context, pair.getVolumeName());
        if (storageVolume == null) {
            return null;
        }
        File volumeDirectory = StorageFiles.getVolumeDirectory(storageVolume);
        // Volume directory "/storage/emulated/0" with path "Download/a.txt" gives
        // "/storage/emulated/0/Download/a.txt".
        return new File(volumeDirectory, pair.getPath()).getAbsolutePath();
    }

    public static final IFileWrapper wrapAbsoluteFile(File file, Context context) {
        // An absolute path always starts with "/", so the choice in wrapPath rests only on
        // canAccess.
        String absolutePath = file.getAbsolutePath();
        return wrapPath(context, absolutePath);
    }

    public static final boolean isInDirectory(File file, File parentDirectory) {
        // Walks up the parent chain and compares each ancestor with File.equals, which compares
        // path strings without resolving "..", symlinks or relative paths. A file equal to
        // parentDirectory returns false.
        File parentFile = file.getParentFile();
        while (parentFile != null) {
            if (parentFile.equals(parentDirectory)) {
                return true;
            }
            parentFile = parentFile.getParentFile();
        }
        return false;
    }

    public static final boolean isInStorage(File file) {
        File storageDirectory = UriUtil.getStorageRoot();
        // The storage root itself counts as being in storage.
        if (file.equals(storageDirectory)) {
            return true;
        }
        // A null root fails the equals above and then throws NullPointerException here.
        Objects.requireNonNull(storageDirectory);
        return isInDirectory(file, storageDirectory);
    }

    /** Whether the file can be used directly instead of through the storage access framework. */
    public static final boolean canAccess(File file) {
        // The checks run in order, and the first one that matches decides. Storage access allows
        // everything. Next comes a directory in storage, then a regular or missing file in storage
        // that is readable or absent, then any other directory if it is readable and writable,
        // then readability alone. A missing path outside storage reaches the last branch and
        // fails.
        if (AndroidVersion.hasStorageAccess()) {
            return true;
        }
        if (isDirectoryInStorage(file)) {
            return true;
        }
        if (isRegularFile(file)) {
            return file.canRead() || !file.exists();
        } else if (file.isDirectory()) {
            return file.canRead() && file.canWrite();
        } else {
            return file.canRead();
        }
    }

    public static final boolean isDirectoryInStorage(File file) {
        // Includes the storage root itself when it is a directory.
        return isInStorage(file) && file.isDirectory();
    }

    public static final androidx.documentfile.provider.DocumentFile toDocumentFile(Uri toDocumentFile) {
        // Returns null for any URI that is not an external storage URI.
        return createDocumentFile(toDocumentFile);
    }

    public static final Uri toExternalUri(String path) {
        // Returns null when no persisted permission covers the path.
        return resolveExternalPath(path);
    }

    public static final Uri toVolumeUri(String path) {
        return resolveVolumePath(path);
    }

    public static final String getPathFromUri(Uri uri) {
        return pathFromUri(uri);
    }
}
