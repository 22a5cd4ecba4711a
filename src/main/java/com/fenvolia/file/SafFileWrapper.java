/*
 * Wraps a Storage Access Framework document, or a path that can be turned into one, behind the
 * IFileWrapper interface. The DocumentFile is resolved lazily from the path through getDocument
 * and kept in a field. Existence, type, length, write access and streams read it and return false,
 * zero or null when it cannot be resolved. getFile and getUri each fall back in stages from the
 * document's URI to the raw path, and buildContentUri depends on getFile. createDirectory walks
 * the path below its storage volume and creates each missing folder through tree URIs.
 */
package com.fenvolia.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.storage.StorageVolume;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.StorageFiles;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import kotlin.text.StringsKt;

final class SafFileWrapper
implements IFileWrapper {
    /**
     * Supplies the content resolver for the stream methods and is handed on to the wrapper built
     * by getParent.
     */
    private final Context context;
    /**
     * May start as null and is filled in by getDocument once the path resolves, which is why it is
     * not final.
     */
    private DocumentFile document;
    /**
     * May be null; it is the source for resolving the document and a fallback in getFile and
     * getUri.
     */
    private final String path;

    /**
     * Callers may give a document, a path or both; getParent passes only a path and leaves the
     * document to be resolved on demand.
     */
    public SafFileWrapper(Context context, DocumentFile safDocument, String path) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.document = safDocument;
        this.path = path;
    }

    /**
     * True for a document that is writable but not readable, so both isReadable and getUri treat
     * write-only documents as accessible.
     */
    private final boolean hasAccess(DocumentFile safDocument) {
        return safDocument.canRead() || safDocument.canWrite();
    }

    private final Uri buildContentUri() {
        String filePath = this.getFile().getPath();
        Intrinsics.checkNotNull(filePath);
        String uriString = null;
        // A java.io.File built from a content URI string collapses its double slash, so the path
        // is checked against the single-slash form.
        if (StringsKt.startsWith(filePath, "content:/", false)) {
            Uri uri = AndroidUtils.toUriOrNull(filePath);
            String uriPath = uri != null ? uri.getPath() : null;
            if (uriPath != null) {
                uriString = "content:/" + (!StringsKt.startsWith(uriPath, "/", false) ? "/" + uriPath : uriPath);
            }
        } else {
            uriString = "file://" + this.getFile().getAbsolutePath();
        }
        return AndroidUtils.toUriOrNull(uriString);
    }

    // Resolves the document from the path on first use and caches it.
    private final DocumentFile getDocument() {
        DocumentFile current = this.document;
        if (current != null) {
            return current;
        }
        DocumentFile safDocument = null;
        if (this.path != null) {
            Uri uri = FileUtilsKt.toExternalUri(this.path);
            if (uri != null) {
                safDocument = FileUtilsKt.toDocumentFile(uri);
            }
            // Only a non-null path reaches this assignment; a failed resolution stores null, so
            // every later call tries the lookup again.
            this.document = safDocument;
        }
        return safDocument;
    }

    @Override
    public int compareFiles(IFileWrapper wrapper) {
        return IFileWrapper.super.compareFiles(wrapper);
    }

    @Override
    public boolean createDirectories(Context context) {
        return IFileWrapper.super.createDirectories(context);
    }

    @Override
    public boolean createDirectory(Context context, boolean recursive) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An existing folder counts as success and an existing file as failure, so nothing is walked.
        if (this.fileExists()) {
            return !this.isFile();
        }
        // The volume root is the base from which each folder level is rebuilt; without it no tree
        // URI can be formed.
        StorageVolume volume = this.getStorageVolume();
        if (volume == null) {
            return false;
        }
        String volumePath = StorageFiles.getVolumePathString(volume);
        if (volumePath == null) {
            return false;
        }
        String absolutePath = this.getFile().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        // For /storage/emulated/0/A/B under volume /storage/emulated/0, the remainder /A/B is
        // split on slashes; if the volume path is not found, the whole absolute path is split
        // instead.
        Iterable<?> segments = StringsKt.split(StringsKt.substringAfter(absolutePath, volumePath, absolutePath), new String[]{"/"}, false, 0);
        ArrayList<String> folders = new ArrayList<>();
        for (Object segment : segments) {
            // Keeps only the segments that AndroidUtils.isValidInput accepts.
            if (!AndroidUtils.isValidInput((String) segment)) continue;
            folders.add((String) segment);
        }
        String currentPath = "";
        // currentPath grows from empty to /A to /A/B, so each pass resolves the folder just
        // handled as the parent of the next.
        for (String folder : folders) {
            File parent = new File(volumePath, currentPath);
            String parentPath = parent.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(parentPath, "getAbsolutePath(...)");
            Uri parentUri = FileUtilsKt.toExternalUri(parentPath);
            // If a URI or DocumentFile lookup returns null, that level is skipped without error
            // and the loop moves on.
            if (parentUri != null) {
                DocumentFile parentDocument = DocumentFile.fromTreeUri(AndroidUtils.getAppContext(), parentUri);
                if (parentDocument != null) {
                    String childPath = new File(parent, folder).getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(childPath, "getAbsolutePath(...)");
                    Uri childUri = FileUtilsKt.toExternalUri(childPath);
                    if (childUri != null) {
                        DocumentFile childDocument = DocumentFile.fromTreeUri(AndroidUtils.getAppContext(), childUri);
                        if (childDocument != null) {
                            // Fails if the child passes the same isFile() check that isFile uses, or if
                            // it is absent and the parent's createDirectory() call returns null.
                            if (childDocument.isFile()) return false;
                            if (!childDocument.exists() && parentDocument.createDirectory(folder) == null) return false;
                        }
                    }
                }
            }
            currentPath = currentPath + "/" + folder;
        }
        // Also reached when levels were skipped because their URIs or documents could not be
        // resolved.
        return true;
    }

    @Override
    public boolean exists() {
        return IFileWrapper.super.exists();
    }

    @Override
    public boolean fileExists() {
        DocumentFile safDocument = this.getDocument();
        // An unresolved document reads as not existing.
        return safDocument != null ? safDocument.exists() : false;
    }

    @Override
    public boolean canRead() {
        return IFileWrapper.super.canRead();
    }

    @Override
    public boolean canWrite() {
        DocumentFile safDocument = this.getDocument();
        if (safDocument != null) {
            return safDocument.canWrite();
        }
        return false;
    }

    @Override
    public Bitmap getBitmap(BitmapFactory.Options options) {
        return IFileWrapper.super.getBitmap(options);
    }

    @Override
    public String getAbsolutePath() {
        return IFileWrapper.super.getAbsolutePath();
    }

    @Override
    public Bitmap getBitmap() {
        return IFileWrapper.super.getBitmap();
    }

    @Override
    public String getDescription() {
        return IFileWrapper.super.getDescription();
    }

    @Override
    public File getFile() {
        // Prefers the real path derived from the document's URI, then the raw path.
        DocumentFile safDocument = this.getDocument();
        if (safDocument != null) {
            Uri uri = safDocument.getUri();
            if (uri != null) {
                String filePath = FileUtilsKt.getPathFromUri(uri);
                if (filePath != null) {
                    return new File(filePath);
                }
            }
        }
        if (this.path != null) {
            return new File(this.path);
        }
        // Reached only when the path is null; with no document either, String.valueOf gives the
        // text "null", so a File is still returned.
        return new File(String.valueOf((safDocument = this.getDocument()) != null ? safDocument.getUri() : null));
    }

    @Override
    public SafFileWrapper getParent() {
        File file;
        Context context = this.context;
        String parentPath = (file = this.getParentFile2()) != null ? file.getAbsolutePath() : null;
        // The parent gets only a path; if getParentFile2 returns null, it has neither a path nor a
        // document.
        return new SafFileWrapper(context, (DocumentFile) null, parentPath);
    }

    @Override
    public File getParentFile2() {
        return IFileWrapper.super.getParentFile2();
    }

    @Override
    public String getPathString() {
        return IFileWrapper.super.getPathString();
    }

    @Override
    public StorageVolume getStorageVolume() {
        return IFileWrapper.super.getStorageVolume();
    }

    public boolean isFile() {
        DocumentFile safDocument = this.getDocument();
        return safDocument != null ? safDocument.isFile() : false;
    }

    @Override
    public boolean isLocal() {
        // Depends on getUri, so it may be judged from a volume or content URI rather than the
        // document's own URI.
        Uri uri = this.getUri();
        return uri != null ? StorageFiles.isExternalStorageUri(uri) : false;
    }

    @Override
    public boolean isReadable() {
        // Uses the read-or-write access check.
        DocumentFile safDocument = this.getDocument();
        // A document that is writable but not readable still counts as readable here.
        return safDocument != null && this.hasAccess(safDocument);
    }

    @Override
    public long length() {
        DocumentFile safDocument = this.getDocument();
        // An unresolved document reports zero, the same as an empty file.
        return safDocument != null ? safDocument.length() : 0L;
    }

    @Override
    public FileOutputStream openFileOutputStream() throws IOException {
        return IFileWrapper.super.openFileOutputStream();
    }

    @Override
    public FileInputStream openFileInputStream() throws IOException {
        return IFileWrapper.super.openFileInputStream();
    }

    @Override
    public InputStream openInputStream() {
        try {
            DocumentFile safDocument = this.getDocument();
            // Uses the document's URI directly, unlike openOutputStream, which goes through getUri
            // and its fallbacks.
            Uri uri = safDocument != null ? safDocument.getUri() : null;
            return uri != null ? this.context.getContentResolver().openInputStream(uri) : null;
        }
        catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only tells the compiler the statement
            // ends, so checked exceptions such as FileNotFoundException reach callers unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public OutputStream openOutputStream() {
        try {
            Uri uri = this.getUri();
            return uri != null ? this.context.getContentResolver().openOutputStream(uri) : null;
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public InputStreamReader openReader(Charset charset) {
        return IFileWrapper.super.openReader(charset);
    }

    @Override
    public InputStream openStream() {
        return IFileWrapper.super.openStream();
    }

    @Override
    public String readText(Charset charset) {
        return IFileWrapper.super.readText(charset);
    }

    @Override
    public String toString() {
        // Write access selects the SAF form, for example "SAF File: " followed by the URI;
        // otherwise java.io.File checks label it File, Folder, Unknown or Inaccessible.
        if (this.canWrite()) {
            String type = "Folder";
            if (this.isFile()) {
                type = "File";
            }
            Uri uri = this.getUri();
            return "SAF " + type + ": " + (uri != null ? uri.toString() : null);
        }
        File file = this.getFile();
        String type;
        if (file.canRead()) {
            type = file.isFile() ? "File" : (file.isDirectory() ? "Folder" : "Unknown");
        } else {
            type = "Inaccessible";
        }
        return "RAW " + type + ": " + this.getDescription();
    }

    @Override
    public int compareTo(Object object) {
        // Casts without checking, so an argument that is not an IFileWrapper fails with
        // ClassCastException.
        return compareFiles((IFileWrapper) object);
    }

    @Override
    public Uri getUri() {
        // An accessible document's URI wins; the path's volume URI comes next.
        DocumentFile safDocument = this.getDocument();
        if (safDocument != null && this.hasAccess(safDocument)) {
            return safDocument.getUri();
        }
        if (this.path != null) {
            Uri volumeUri = FileUtilsKt.toVolumeUri(this.path);
            if (volumeUri != null) {
                return volumeUri;
            }
        }
        // Reached when the document is missing or has no access; its URI is still used if present,
        // then the volume URI of getPathString, then buildContentUri.
        DocumentFile currentDocument = this.getDocument();
        Uri uri = currentDocument != null ? currentDocument.getUri() : null;
        if (uri == null) {
            uri = FileUtilsKt.toVolumeUri(this.getPathString());
            if (uri == null) {
                uri = this.buildContentUri();
            }
        }
        return uri;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged and the
        // declared return value is never produced.
        throw (T) throwable;
    }
}
