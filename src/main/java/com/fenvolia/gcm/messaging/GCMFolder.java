/*
 * Message describing one folder listing: the path as segments plus a Files list of entries, each
 * with a name, a folder flag, a size and a date. GCMFolderRequestDevice sends one back when the
 * requested path is a directory.
 */
package com.fenvolia.gcm.messaging;

import java.util.ArrayList;
import java.util.List;

public class GCMFolder extends GCM {
    private String[] pathSegments;
    private Files files;

    public GCMFolder(String[] pathSegments, Files files) {
        this.pathSegments = pathSegments;
        this.files = files;
    }

    public void setFiles(Files files) {
        this.files = files;
    }

    public void setPathSegments(String[] pathSegments) {
        this.pathSegments = pathSegments;
    }

    public Files getFiles() {
        return files;
    }

    public String[] getPathSegments() {
        return pathSegments;
    }

    /**
     * Typed list of entries; the constructors give an empty list, an empty list with a set initial
     * capacity, or a copy of the given entries.
     */
    public static class Files extends ArrayList<FileForList> {
        public Files(int initialCapacity) {
            super(initialCapacity);
        }

        public Files() {
        }

        public Files(List<? extends FileForList> files) {
            super(files);
        }
    }

    /**
     * One listing entry; the four-argument constructor sets every field, and the setters let each
     * field be changed afterwards.
     */
    public static class FileForList {
        private String name;
        /**
         * Tells directories apart from plain files in the listing.
         */
        private boolean isFolder;
        private long size;
        private long date;

        public FileForList(String name, boolean isFolder, long size, long date) {
            this.name = name;
            this.isFolder = isFolder;
            this.size = size;
            this.date = date;
        }

        public long getDate() {
            return this.date;
        }

        public String getName() {
            return this.name;
        }

        public long getSize() {
            return this.size;
        }

        public boolean isFolder() {
            return this.isFolder;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setFolder(boolean isFolder) {
            this.isFolder = isFolder;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
