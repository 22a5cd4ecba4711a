package com.fenvolia.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File names.
 */
public abstract class FileUtil {
    private static final Pattern QUOTED_NAME = Pattern.compile("filename=\"(.+?)\"");
    private static final Pattern PLAIN_NAME = Pattern.compile("filename=([^ ;]+)");
    private static final Pattern ENCODED_NAME = Pattern.compile("filename\\*=UTF-8''([^ ;]+)");

    /**
     * The file name that a Content-Disposition header gives, without any folders in front of it;
     * defaultName when there is no header or no usable name in it. For example
     * {@code attachment; filename="report.pdf"} gives "report.pdf".
     */
    public static String getFileName(String defaultName, String contentDisposition) {
        if (Util.isEmpty(contentDisposition)) return defaultName;
        String name = firstGroup(QUOTED_NAME, contentDisposition);
        if (name == null) name = firstGroup(PLAIN_NAME, contentDisposition);
        if (name == null) {
            String encoded = firstGroup(ENCODED_NAME, contentDisposition);
            if (encoded != null) {
                try {
                    name = URLDecoder.decode(encoded, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    name = null;
                }
            }
        }
        if (name == null) return defaultName;
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (name.isEmpty() || name.equals(".") || name.equals("..")) return defaultName;
        return name;
    }

    private static String firstGroup(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The folder database backups are written to, in the app's save folder; created if missing.
     */
    public static java.io.File getBackupFolder(android.content.Context context) {
        java.io.File folder = new java.io.File(UriUtil.getSaveFileLocation(context), "Backups");
        folder.mkdirs();
        return folder;
    }
}
