/*
 * Storage helpers that cover several jobs. They list mounted volumes and match them by id or by
 * path prefix, and parse document and tree URIs into volume and path pairs through splitVolumeId.
 * They match persisted URI grants, move folder contents by renaming, and copy streams with
 * progress callbacks. They also pick a numeric suffix for the save-file folder. The suffix and its
 * saved flag live in two preference delegates keyed by the entries of properties: index 0 belongs
 * to the flag and index 1 to the suffix, so that order must be kept. The static block fixes the
 * downloads directory when the class loads, before any method runs.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import com.fenvolia.common.file.DownloadProgress;
import com.fenvolia.common8.AndroidVersion;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import io.reactivex.Single;

import app.rx.RxExtensionsKt;

import kotlin.Pair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class StorageFiles {
    /**
     * Returns the suffix stored through suffixPref; when nothing is stored, this is its null
     * default.
     */
    public static final String getSaveFileLocationSuffix2() {
        return getSuffixValue();
    }

    /**
     * Compares the name against getVolumeId of each mounted volume, so "primary" matches the
     * primary volume. Returns the first match, or null.
     */
    public static final StorageVolume findVolumeByName(Context $this$findVolumeByName, String volumeName) {
        Intrinsics.checkNotNullParameter((Object) $this$findVolumeByName, "<this>");
        Intrinsics.checkNotNullParameter((Object) volumeName, "volumeName");
        for (StorageVolume volume : getStorageVolumes($this$findVolumeByName)) {
            if (Intrinsics.areEqual(volumeName, getVolumeId(volume))) {
                return volume;
            }
        }
        return null;
    }

    /**
     * A case-sensitive prefix test; volumes whose directory cannot be found are skipped. For
     * example, a path "/storage/X/a.txt" matches a volume whose directory is "/storage/X".
     */
    public static final StorageVolume findVolumeByPath(Context $this$findVolumeByPath, String path) {
        Intrinsics.checkNotNullParameter((Object) $this$findVolumeByPath, "<this>");
        Intrinsics.checkNotNullParameter((Object) path, "path");
        for (StorageVolume volume : getStorageVolumes($this$findVolumeByPath)) {
            String volumePathString = getVolumePathString(volume);
            if (volumePathString != null && StringsKt.startsWith(path, volumePathString, false)) {
                return volume;
            }
        }
        return null;
    }

    public static final StorageManager getStorageManager(Context $this$storageManager) {
        Intrinsics.checkNotNullParameter((Object) $this$storageManager, "<this>");
        // "storage" is the storage system-service name; a null service yields null.
        Object systemService = $this$storageManager.getSystemService("storage");
        if (systemService != null) {
            return (StorageManager) systemService;
        }
        return null;
    }

    public static final String getTreeDocumentId(Uri $this$treeDocumentId) {
        Intrinsics.checkNotNullParameter((Object) $this$treeDocumentId, "<this>");
        return DocumentsContract.getTreeDocumentId($this$treeDocumentId);
    }

    /**
     * Returns null when the tree document id has no colon.
     */
    public static final StoragePath parseTreeUri(Uri $this$parseTreeUri) {
        Intrinsics.checkNotNullParameter((Object) $this$parseTreeUri, "<this>");
        String treeId = getTreeDocumentId($this$parseTreeUri);
        Intrinsics.checkNotNullExpressionValue(treeId, "<get-treeId>(...)");
        return splitVolumeId(treeId);
    }

    /**
     * Each fallback yields "primary": a null volume, API below 24, the primary volume, or a volume
     * without a UUID. Any other volume yields its UUID string.
     */
    public static final String getVolumeId(StorageVolume $this$volumeId) {
        if ($this$volumeId == null) {
            return "primary";
        }
        if (!AndroidVersion.isAtLeast(24)) {
            return "primary";
        }
        if ($this$volumeId.isPrimary()) {
            return "primary";
        }
        String uuid = $this$volumeId.getUuid();
        return uuid != null ? uuid : "primary";
    }

    public static final boolean isDocumentUri(Uri $this$isDocument) {
        Intrinsics.checkNotNullParameter((Object) $this$isDocument, "<this>");
        return DocumentsContract.isDocumentUri(AndroidUtils.getAppContext(), $this$isDocument);
    }

    /**
     * True only for the external storage documents provider authority.
     */
    public static final boolean isExternalStorageUri(Uri $this$isExternalStorage) {
        Intrinsics.checkNotNullParameter((Object) $this$isExternalStorage, "<this>");
        return Intrinsics.areEqual("com.android.externalstorage.documents", $this$isExternalStorage.getAuthority());
    }

    public static final boolean isMediaDocumentUri(Uri $this$isMediaDocument) {
        Intrinsics.checkNotNullParameter((Object) $this$isMediaDocument, "<this>");
        return Intrinsics.areEqual("com.android.providers.media.documents", $this$isMediaDocument.getAuthority());
    }

    public static final boolean isTreeUri(Uri $this$isTree) {
        Intrinsics.checkNotNullParameter((Object) $this$isTree, "<this>");
        // From API 24 the platform check decides. Below that, a URI counts as a tree only if its
        // text contains "tree" and it comes from the external storage provider.
        if (AndroidVersion.isAtLeast(24)) {
            return DocumentsContract.isTreeUri($this$isTree);
        }
        String uriString = $this$isTree.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
        return StringsKt.contains(uriString, "tree", false) ? isExternalStorageUri($this$isTree) : false;
    }

    /**
     * Moves by renaming rather than copying. Returns false for a null or missing source or a null
     * destination. The mkdirs result is ignored, so an existing destination is accepted.
     */
    public static final boolean copyFolderContents(File $this$copyFolderContents, File destinationDirectory) {
        if ($this$copyFolderContents == null || !$this$copyFolderContents.exists() || destinationDirectory == null) {
            return false;
        }
        destinationDirectory.mkdirs();
        return moveFilesRecursively($this$copyFolderContents, destinationDirectory);
    }

    /**
     * Moves everything in the downloads folder into the save-file location; both folders come from
     * UriUtil.
     */
    public static final boolean copyDownloadsToSaveFolder(Context context) {
        Intrinsics.checkNotNullParameter((Object) context, "<this>");
        File downloadsFolder = UriUtil.getDownloadsFolder(context);
        File saveFileLocation = UriUtil.getSaveFileLocation(context);
        return copyFolderContents(downloadsFolder, saveFileLocation);
    }

    /**
     * Recursive. A directory returns true if at least one child moved, and false when it is empty
     * or cannot be listed (a null listFiles counts as empty). A file is renamed to the destination
     * path after its parent directory is made to exist. A failed rename or mkdirs throws a
     * RuntimeException instead of returning false.
     */
    private static final boolean moveFilesRecursively(File $this$moveFilesRecursively, File destinationDirectory) {
        if (destinationDirectory == null || !$this$moveFilesRecursively.exists()) {
            return false;
        }
        if ($this$moveFilesRecursively.isDirectory()) {
            File[] listFiles = $this$moveFilesRecursively.listFiles();
            if (listFiles == null) {
                listFiles = new File[0];
            }
            File[] files = listFiles;
            if (files.length == 0) {
                return false;
            }
            // Every child is attempted before any result is checked, so a false result does not
            // skip later children; a thrown exception does stop the loop.
            Collection movedResults = new ArrayList(files.length);
            for (File file : files) {
                Intrinsics.checkNotNull(file);
                movedResults.add(moveFilesRecursively(file, new File(destinationDirectory, file.getName())));
            }
            List results = (List) movedResults;
            if (results.isEmpty()) {
                return false;
            }
            for (Object result : results) {
                if (((Boolean) result).booleanValue()) {
                    return true;
                }
            }
            return false;
        }
        File parentDirectory = destinationDirectory.getParentFile();
        // Continues when the parent either already exists or could be created; otherwise control
        // falls to the throw below.
        if ((parentDirectory != null && parentDirectory.exists()) || (parentDirectory != null && parentDirectory.mkdirs())) {
            if (!$this$moveFilesRecursively.renameTo(destinationDirectory)) {
                throw new RuntimeException("Can't rename " + $this$moveFilesRecursively + " to " + destinationDirectory);
            }
            return true;
        }
        throw new RuntimeException("Can't create dir " + parentDirectory);
    }

    /**
     * Forces a fresh scan and stores the resulting suffix: "" for index 1 or null, otherwise the
     * number as text. It then marks the suffix as saved so later lookups reuse it.
     */
    public static final void resetSaveFileLocation(Context context) {
        Intrinsics.checkNotNullParameter((Object) context, "<this>");
        Integer suffixIndex = findSaveFileSuffixIndex(context, true);
        setSaveFileLocationSuffix(suffixForIndex(suffixIndex));
        setSaveFileLocationSuffixSaved(true);
    }

    private static final void setSaveFileLocationSuffix(String value) {
        // properties[1] is the suffix property; getSuffixValue must read the same entry.
        suffixPref.setValue(null, properties[1], value);
    }

    private static final String getSuffixValue() {
        return (String) suffixPref.getValue(null, properties[1]);
    }

    private static final boolean isSaveFileLocationSuffixSaved() {
        // properties[0] is the saved-flag property and must match setSaveFileLocationSuffixSaved.
        return savedFlagPref.getValue(null, properties[0]);
    }

    private static final void setSaveFileLocationSuffixSaved(boolean value) {
        savedFlagPref.setValue(null, properties[0], value);
    }

    // Before API 30 the volume's directory is only reachable through its hidden mPath field.
    private static final File getVolumePath(final StorageVolume $this$volumePath) {
        try {
            Object instance = $this$volumePath;
            if (instance != null) {
                // Reads the field by reflection; any failure, including a missing field, is
                // rethrown unchecked.
                return (File) Reflections.getDeclaredField(instance.getClass(), "mPath", null, true).get($this$volumePath);
            }
            throw new ValidationException("reflection instance is null");
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * True when no regular file exists at any depth; empty subdirectories are allowed, and a
     * directory that cannot be listed counts as empty. For example, a tree that holds only an
     * empty folder c gives true, while a tree holding x.txt gives false.
     */
    public static final boolean isEmptyDirectoryTree(File $this$isEmptyDirectoryTree) {
        Intrinsics.checkNotNullParameter((Object) $this$isEmptyDirectoryTree, "<this>");
        File[] listFiles = $this$isEmptyDirectoryTree.listFiles();
        File[] filesAndDirs = listFiles != null ? listFiles : new File[0];
        if (filesAndDirs.length == 0) {
            return true;
        }
        Collection fileEntries = new ArrayList();
        Collection directoryEntries = new ArrayList();
        for (File entry : filesAndDirs) {
            // Everything that is not a regular file is grouped with the directories and recursed
            // into.
            if (entry.isFile()) {
                fileEntries.add(entry);
            } else {
                directoryEntries.add(entry);
            }
        }
        Pair filePartition = new Pair((List) fileEntries, (List) directoryEntries);
        List files = (List) filePartition.component1();
        List directories = (List) filePartition.component2();
        if (!files.isEmpty()) {
            return false;
        }
        for (Object directory : directories) {
            File dir = (File) directory;
            Intrinsics.checkNotNull(dir);
            if (!isEmptyDirectoryTree(dir)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies at most contentLength bytes and returns the count copied; a negative length returns 0
     * without reading. Progress is counted in buffer-sized units. For example, with length 20000
     * and buffer 8192 the total is 2, and full reads report 1, 2, 2. A length of 0 copies nothing
     * but still sends the final 100/100 report.
     */
    public static final long copyStreamWithProgress(InputStream $this$copyStreamWithProgress, OutputStream out, long contentLength, int bufferSize, Function1<? super DownloadProgress, Unit> progress) throws IOException {
        Intrinsics.checkNotNullParameter((Object) $this$copyStreamWithProgress, "<this>");
        Intrinsics.checkNotNullParameter((Object) out, "out");
        if (contentLength < 0) {
            return 0;
        }
        // The output stream's toString text serves as the progress id.
        String id = out.toString();
        try {
            Number progressCents = (contentLength == -1 || contentLength == 0) ? null : Long.valueOf(contentLength / bufferSize);
            Ref.LongRef total = new Ref.LongRef();
            byte[] bytes = new byte[bufferSize];
            while (true) {
                long remaining = contentLength - total.element;
                if (remaining == 0) {
                    break;
                }
                // Shrinks the buffer to the remaining byte count so the read never goes past
                // contentLength.
                if (remaining < bufferSize) {
                    bytes = new byte[(int) remaining];
                }
                int count = $this$copyStreamWithProgress.read(bytes);
                // An early end of input stops the copy with fewer bytes than contentLength.
                if (count < 0) {
                    break;
                }
                out.write(bytes, 0, count);
                total.element += count;
                if (progressCents != null) {
                    if (progress != null) {
                        progress.invoke(new DownloadProgress(id, total.element / bufferSize, progressCents.longValue(), false, null, 24, null));
                    }
                }
            }
            return total.element;
        } finally {
            // Runs in finally, so the 100/100 report is sent even when a read or write throws.
            if (progress != null) {
                progress.invoke(new DownloadProgress(id, 100L, 100L, false, null, 24, null));
            }
        }
    }

    /**
     * Returns a Single that emits outputStream once the whole copy has run in the callable given
     * to fromCallableOnBackground. Neither stream is closed here.
     */
    public static final Single copyStreamAsync(final InputStream $this$copyStreamAsync, OutputStream outputStream, final String fileId, final Long contentLength, final int bufferSize, final Function1<? super DownloadProgress, Unit> progress) {
        Intrinsics.checkNotNullParameter((Object) $this$copyStreamAsync, "<this>");
        Intrinsics.checkNotNullParameter((Object) outputStream, "outputStream");
        Intrinsics.checkNotNullParameter((Object) fileId, "fileId");
        return RxExtensionsKt.fromCallableOnBackground(() -> {
            return copyToOutputStream(contentLength, $this$copyStreamAsync, bufferSize, outputStream, progress, fileId);
        });
    }

    /**
     * Mask bit 2 defaults fileId to outputStream.toString(), bit 4 sets contentLength to null, bit
     * 8 sets a buffer of 8192, and bit 16 sets progress to null. For example, mask 30 keeps only
     * the two streams.
     */
    public static Single copyStreamAsync$default(InputStream inputStream, OutputStream outputStream, String fileId, Long contentLength, int bufferSize, Function1 progress, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fileId = outputStream.toString();
        }
        String resolvedFileId = fileId;
        if ((mask & 4) != 0) {
            contentLength = null;
        }
        Long resolvedLength = contentLength;
        if ((mask & 8) != 0) {
            bufferSize = 8192;
        }
        return copyStreamAsync(inputStream, outputStream, resolvedFileId, resolvedLength, bufferSize, (mask & 16) != 0 ? null : progress);
    }

    /**
     * Reads to the end of input whatever the length, unlike copyStreamWithProgress; the length
     * only scales the progress reports.
     */
    private static final OutputStream copyToOutputStream(Long $contentLength, InputStream $this$copyStreamAsync, int $bufferSize, OutputStream $outputStream, Function1 $progress, String $fileId) {
        try {
            int done;
            long tryFigureOutLength = 0;
            Long contentLength = $contentLength;
            // An unknown length is taken from the channel size for a FileInputStream, or from
            // available() for a ByteArrayInputStream. Other streams leave it null, so only the
            // final 100/100 report is sent.
            if (contentLength == null) {
                if ($this$copyStreamAsync instanceof FileInputStream) {
                    contentLength = Long.valueOf(((FileInputStream) $this$copyStreamAsync).getChannel().size());
                } else if ($this$copyStreamAsync instanceof ByteArrayInputStream) {
                    contentLength = Long.valueOf(Integer.valueOf(((ByteArrayInputStream) $this$copyStreamAsync).available()).longValue());
                } else {
                    contentLength = null;
                }
            }
            byte[] b = new byte[$bufferSize];
            Number progressCents = (contentLength == null || contentLength.longValue() == -1 || contentLength.longValue() == 0) ? null : Long.valueOf(contentLength.longValue() / $bufferSize);
            while (true) {
                int thisRead = $this$copyStreamAsync.read(b);
                done = thisRead;
                // Stops at end of stream, and also on a zero-byte read.
                if (thisRead <= 0) {
                    break;
                }
                $outputStream.write(b, 0, done);
                // Flushes after each chunk, so written data is not held back until the end.
                $outputStream.flush();
                tryFigureOutLength += done;
                if (progressCents != null) {
                    long doneCents = tryFigureOutLength / $bufferSize;
                    if ($progress != null) {
                        $progress.invoke(new DownloadProgress($fileId, doneCents, progressCents.longValue(), false, null, 24, null));
                    }
                }
            }
            // Sent only after a copy completes without error; a failure skips it and is rethrown
            // below.
            if ($progress != null) {
                $progress.invoke(new DownloadProgress($fileId, 100L, 100L, false, null, 24, null));
            }
            return $outputStream;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static final void ensureDirectory(File $this$ensureDirectory) {
        Intrinsics.checkNotNullParameter((Object) $this$ensureDirectory, "<this>");
        if (!$this$ensureDirectory.exists()) {
            $this$ensureDirectory.mkdirs();
        }
    }

    /**
     * Returns the index for the save-folder suffix. When not forced and already saved, it parses
     * the stored suffix, and "" or non-numeric text gives null. Otherwise it returns null if the
     * base folder holds any file. If not, it tries indexes from 1 and stops at the first folder
     * (base path plus suffix) that is missing or holds files. For example, with "/x/Save" existing
     * but empty and "/x/Save2" absent, it returns 2. A missing base folder counts as empty and
     * returns 1.
     */
    private static final Integer findSaveFileSuffixIndex(Context context, boolean force) {
        if (!isSaveFileLocationSuffixSaved() || force) {
            File saveFileLocationFolder = UriUtil.getSaveFileLocationFolder(context, false);
            Intrinsics.checkNotNullExpressionValue(saveFileLocationFolder, "getSaveFileLocationFolder(...)");
            File folder = saveFileLocationFolder;
            if (!isEmptyDirectoryTree(folder)) {
                return null;
            }
            int candidate = 1;
            while (true) {
                int index = candidate;
                String suffix = suffixForIndex(Integer.valueOf(index));
                File fileToTry = new File(folder.getAbsolutePath() + suffix);
                if (fileToTry.exists() && isEmptyDirectoryTree(fileToTry)) {
                    candidate = index + 1;
                } else {
                    return Integer.valueOf(index);
                }
            }
        } else {
            String suffixValue = getSuffixValue();
            if (suffixValue != null) {
                return StringsKt.toIntOrNull(suffixValue);
            }
            return null;
        }
    }

    /**
     * Index 1, null and any index of 1 or lower map to "", so the first folder has no suffix; 3
     * maps to "3".
     */
    private static final String suffixForIndex(Integer idx) {
        return (idx != null && idx.intValue() > 1) ? String.valueOf(idx) : "";
    }

    /**
     * Returns an empty array below API 24 or when there is no StorageManager. From API 30,
     * getRecentStorageVolumes is used instead of getStorageVolumes. Only volumes in the "mounted"
     * or "mounted_ro" state are kept.
     */
    public static final StorageVolume[] getStorageVolumes(Context $this$storageVolumes) {
        List<StorageVolume> storageVolumes;
        Intrinsics.checkNotNullParameter((Object) $this$storageVolumes, "<this>");
        if (AndroidVersion.isBefore(24)) {
            return new StorageVolume[0];
        }
        StorageManager storageManager = getStorageManager($this$storageVolumes);
        if (storageManager == null) {
            return new StorageVolume[0];
        }
        if (AndroidVersion.isBefore(30)) {
            storageVolumes = storageManager.getStorageVolumes();
        } else {
            storageVolumes = storageManager.getRecentStorageVolumes();
        }
        List list = storageVolumes;
        Intrinsics.checkNotNull(list);
        Iterable volumes = list;
        Collection mountedVolumes = new ArrayList();
        for (Object element : volumes) {
            StorageVolume it = (StorageVolume) element;
            if (AndroidUtils.isAnyOf(it.getState(), "mounted", "mounted_ro")) {
                mountedVolumes.add(element);
            }
        }
        return (StorageVolume[]) mountedVolumes.toArray(new StorageVolume[0]);
    }

    public static final File getDownloadsDirectory() {
        return downloadsDirectory;
    }

    /**
     * Builds the path under the external storage root and creates any missing directories; the
     * mkdirs result is not checked.
     */
    public static final File getExternalDirectory(String directoryPath) {
        Intrinsics.checkNotNullParameter((Object) directoryPath, "directoryPath");
        File file = new File(Environment.getExternalStorageDirectory() + "/" + directoryPath);
        ensureDirectory(file);
        return file;
    }

    public static final String getDocumentIdOf(Uri $this$documentIdOf) {
        Intrinsics.checkNotNullParameter((Object) $this$documentIdOf, "<this>");
        return DocumentsContract.getDocumentId($this$documentIdOf);
    }

    public static final StoragePath parseDocumentUri(Uri $this$parseDocumentUri) {
        Intrinsics.checkNotNullParameter((Object) $this$parseDocumentUri, "<this>");
        String documentId = getDocumentIdOf($this$parseDocumentUri);
        Intrinsics.checkNotNullExpressionValue(documentId, "<get-documentId>(...)");
        return splitVolumeId(documentId);
    }

    // Splits "volume:path" document ids.
    private static final StoragePath splitVolumeId(String idPart) {
        boolean hasSeparator = StringsKt.contains(idPart, ":", false);
        if (!hasSeparator) {
            return null;
        }
        // Splits on every colon but keeps only the first two parts. "primary:Download/a" gives
        // volume "primary" and path "Download/a", while "primary:a:b" gives path "a".
        List parts = (List) StringsKt.split((CharSequence) idPart, new String[]{":"}, false, 0);
        return new StoragePath((String) parts.get(0), (String) parts.get(1));
    }

    public static final File getPublicDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static final File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static final File getFileInDirectory(String directoryPath, String fileName) {
        Intrinsics.checkNotNullParameter((Object) directoryPath, "directoryPath");
        Intrinsics.checkNotNullParameter((Object) fileName, "fileName");
        return new File(getExternalDirectory(directoryPath), fileName);
    }

    /**
     * Below API 30, reads the volume's path field through reflection and yields null on failure.
     * From API 30, the public getDirectory is used.
     */
    public static final File getVolumeDirectory(StorageVolume $this$volumeDirectory) {
        Intrinsics.checkNotNullParameter((Object) $this$volumeDirectory, "<this>");
        if (AndroidVersion.isBefore(30)) {
            return (File) AndroidUtils.tryOrNull(null, () -> getVolumePath($this$volumeDirectory));
        }
        return $this$volumeDirectory.getDirectory();
    }

    public static final String getVolumePathString(StorageVolume $this$volumePathString) {
        Intrinsics.checkNotNullParameter((Object) $this$volumePathString, "<this>");
        File directory = getVolumeDirectory($this$volumePathString);
        if (directory != null) {
            return directory.toString();
        }
        return null;
    }

    /**
     * Returns the first persisted grant whose URI parses to the same volume name and whose path
     * text appears anywhere in path. Tree grants get a trailing "/", so a tree "primary:Music"
     * matches ".../Music/a.mp3" but not ".../MusicOld". Grants whose ids lack a colon parse to
     * null and are skipped.
     */
    public static final UriPermission findPersistedUriPermission(Context context, final String path, final String volumeName) {
        Intrinsics.checkNotNullParameter((Object) context, "<this>");
        Intrinsics.checkNotNullParameter((Object) path, "path");
        Intrinsics.checkNotNullParameter((Object) volumeName, "volumeName");
        Iterable persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
        Intrinsics.checkNotNullExpressionValue(persistedUriPermissions, "getPersistedUriPermissions(...)");
        for (Object element : persistedUriPermissions) {
            UriPermission uriPermission = (UriPermission) element;
            Uri it = uriPermission.getUri();
            Intrinsics.checkNotNull(it);
            boolean isTree = isTreeUri(it);
            StoragePath parts = (StoragePath) AndroidUtils.tryOrNull(null, () -> parseUriParts(isTree, it));
            if (parts != null) {
                String pathLocation = isTree ? parts.getPath() + "/" : parts.getPath();
                if (Intrinsics.areEqual(parts.getVolumeName(), volumeName) && StringsKt.contains(path, pathLocation, false)) {
                    return uriPermission;
                }
            }
        }
        return null;
    }

    private static final StoragePath parseUriParts(boolean $isTree, Uri $uri) {
        Intrinsics.checkNotNull($uri);
        // Tree URIs are parsed by tree document id and other URIs by document id; both go through
        // splitVolumeId.
        return $isTree ? parseTreeUri($uri) : parseDocumentUri($uri);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once at class load. For StringPreference, mask 11 means a null default, an empty
        // suffix and no onSet.
        File publicDownloadsDirectory = getPublicDownloadsDirectory();
        Intrinsics.checkNotNullExpressionValue(publicDownloadsDirectory, "<get-downloadsDirectory>(...)");
        downloadsDirectory = publicDownloadsDirectory;
        savedFlagPref = new BooleanPrefDelegate(false, null, "saveFileLocationSuffixSaved", null, 11, null);
        suffixPref = new StringPreference(null, null, "saveFileLocationSuffix", null, 11, null);
    }

    private static final File downloadsDirectory;
    private static final BooleanPrefDelegate savedFlagPref;
    private static final StringPreference suffixPref;
    /**
     * Index 0 is the saved flag and index 1 is the suffix. The delegates turn these property
     * objects into preference keys, so reordering them would swap the stored values.
     */
    static final KProperty[] properties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(StorageFiles.class, "saveFileLocationSuffixSaved", "getSaveFileLocationSuffixSaved()Z", 1)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(StorageFiles.class, "saveFileLocationSuffix", "getSaveFileLocationSuffix()Ljava/lang/String;", 1))};
}
