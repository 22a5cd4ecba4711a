/*
 * Takes a local path or file URI and derives its lowercase extension, a MIME type from the
 * platform MimeTypeMap, and an ACTION_VIEW intent to open it. The constructor strips the file
 * scheme and computes the extension and image flag once. getMimeType, isApkFile and
 * createViewIntent then read those fields. A null path leaves every field unset, so getMimeType
 * and createViewIntent return null.
 */
package com.fenvolia.join.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.fenvolia.common.App;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common8.AndroidVersion;

import java.io.File;

public class FileOpener {

    private String path;

    private String extension;

    private boolean image = false;

    public FileOpener(String path) {
        if(path == null)
            return;

        this.path = path.replace("file://", "");
        this.extension = extractExtension(path);
        // extractExtension keeps the leading dot, and it is removed here so the value matches
        // MimeTypeMap's extension form.
        if (this.extension != null && this.extension.startsWith(".")) {
            this.extension = this.extension.substring(1);
        }

        // Only these four lowercase extensions mark the file as an image. Lowercasing happens in
        // extractExtension, so "PNG" also counts.
        boolean isImage = this.extension != null && (this.extension.equals("png") || this.extension.equals("jpeg") || this.extension.equals("jpg") || this.extension.equals("gif"));

        this.image = isImage;
    }

    public FileOpener(File f){
        this(f.getAbsolutePath());
    }

    /**
     * Example: "/sdcard/a.JPG?x=1" is cut at "?", then taken from the last dot, giving ".jpg". A
     * trailing "%" or "/" part is dropped, so "a.pdf%20x" gives ".pdf". A path with no dot returns
     * null.
     */
    private String extractExtension(String filePath){
        if(filePath.indexOf("?") > -1){
            filePath = filePath.substring(0, filePath.indexOf("?"));
        }
        if(filePath.lastIndexOf(".") == -1){
            return null;
        } else {
            String ext = filePath.substring(filePath.lastIndexOf("."));
            if(ext.indexOf("%") > -1){
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if(ext.indexOf("/") > -1){
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    public String getMimeType(){
        if(extension == null)
            return null;

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public Intent createViewIntent() {

        if(path == null)
            return null;

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        File file = new File(path);

        // Falls back to the wildcard type so the view intent still has a type when the extension
        // is unknown.
        String mimetype = getMimeType();
        if(mimetype == null){
            mimetype = "*/*";
        }

        try {
            App.getInstance();
            Uri uri;
            // Before API 24 a plain file URI is built. On newer versions UriUtil supplies the URI,
            // and APK files switch the action to package install.
            if (AndroidVersion.isBefore(24)) {
                uri = Uri.parse(path.startsWith("/") ? "file://" + path : path);
            } else {
                uri = UriUtil.getUriForFile(file);
                if(isApkFile())
                    intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            }
            intent.setDataAndType(uri, mimetype);

            // The new-task flag is needed when the intent is started from a non-activity context.
            // The read grant lets the receiving app open the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return intent;
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException  e) {
            return null;
        }
    }

    public boolean isApkFile(){
        return "application/vnd.android.package-archive".equals(getMimeType());
    }

    public boolean isImage() {
        return image;
    }
}
