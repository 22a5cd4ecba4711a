/*
 * Sorts a resource string by its prefix into file, http, Android resource, app icon, icon pack,
 * contact content or other. From that it derives a path and, for file, http and other sources, a
 * File. An http source maps to a file in the app's files directory named after the URL, so
 * isAvailable tells whether that local copy exists. The prefix checks run in a fixed order and the
 * first match wins.
 */
package com.fenvolia.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class ResourceSource {
    private boolean isFile;
    private boolean isHttp;
    private boolean isOther;
    private boolean isAndroidResource;
    private boolean isAppIcon;
    private boolean isIconPack;
    private boolean isContact;
    private Context context;
    private String path;
    private File file;

    public ResourceSource(Context context, String resourceName) {
        // The file name is derived from the resource string itself, and only the http branch uses
        // it.
        this(context, resourceName, fileNameFromUrl(resourceName));
    }

    public static String getCachePath(Context context, String fileName) {
        // The directory and the name are joined with a "/"; the name is not checked or escaped.
        return context.getCacheDir() + "/" + fileName;
    }

    public static String getFilesPath(Context context, String fileName) {
        return context.getFilesDir() + "/" + fileName;
    }

    private String resolveFilesPath(String fileName) {
        return getFilesPath(context, fileName);
    }

    /**
     * Example: ".../img/a.png" gives "a.png". With no path segments, the encoded query such as
     * "x=1" is used. With neither, a random UUID is used, so two calls give different names. A
     * null URL gives null.
     */
    public static String fileNameFromUrl(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() > 0)
                return segments.get(segments.size() - 1);
            else {
                String query = uri.getEncodedQuery();
                if (Util.isNotEmpty(query))
                    return query;
                else
                    return UUID.randomUUID().toString();
            }
        } else
            return null;
    }

    public ResourceSource(Context context, String resourceName, String fileName) {
        this.context = context;
        // A null resource name leaves every flag false and the path and file null.
        if (resourceName != null) {
            if (resourceName.startsWith("file")) {
                this.isFile = true;
                this.path = UriUtil.toFilePath(resourceName);
                this.file = new File(this.path);
            } else if (resourceName.startsWith("http")) {
                this.isHttp = true;
                // The path is the local copy in the files directory, not the URL; with the name
                // "a.png" it is filesDir + "/a.png".
                this.path = resolveFilesPath(fileName);
                this.file = new File(this.path);
            } else if (resourceName.startsWith("android.resource")) {
                setAndroidResource(true);
                this.path = resourceName;
            } else if (resourceName.startsWith("app-icon")) {
                setAppIcon(true);
                // Every occurrence of "app-icon:" is removed, leaving the rest as the path.
                this.path = resourceName.replace("app-icon:", "");
            } else if (resourceName.startsWith("icon-pack")) {
                setIconPack(true);
                this.path = resourceName;
            } else if (resourceName.startsWith("content") && resourceName.contains("contact")) {
                setContact(true);
                this.path = resourceName;
            } else {
                this.isOther = true;
                this.path = resourceName;
                this.file = new File(this.path);
            }
        }
    }

    public boolean isAvailable() {
        return (file != null && file.exists()) || (getPath() != null && getPath().startsWith("content://"));
    }

    public String getPath() {
        return this.path;
    }

    public boolean isAndroidResource() {
        return this.isAndroidResource;
    }

    public boolean isAppIcon() {
        return this.isAppIcon;
    }

    public boolean isIconPack() {
        return this.isIconPack;
    }

    public boolean isInFilesDir() {
        // True only when the source is available and its path starts with the files directory, for
        // example an http source whose local copy exists.
        return isAvailable() && path.startsWith(context.getFilesDir().toString());
    }


    public boolean isHttp() {
        return this.isHttp;
    }

    public void setAndroidResource(boolean androidResource) {
        this.isAndroidResource = androidResource;
    }

    public void setAppIcon(boolean appIcon) {
        this.isAppIcon = appIcon;
    }

    public void setContact(boolean contact) {
        this.isContact = contact;
    }

    public void setIconPack(boolean iconPack) {
        this.isIconPack = iconPack;
    }

}
