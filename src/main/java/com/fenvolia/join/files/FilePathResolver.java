package com.fenvolia.join.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.drive.v2.ActionFireResultUpload;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.DriveFilesClassesKt;
import com.fenvolia.join.drive.v2.UploadArgs2;
import com.fenvolia.join.drive.v2.UploadArgs2UserFile;
import com.fenvolia.join.drive.v2.UploadContent;
import com.fenvolia.join.drive.v2.UploadContentFilePath;
import com.fenvolia.join.drive.v2.UploadContentStream;
import com.fenvolia.join.exception.ExceptionFileDoesNotExist;
import com.fenvolia.join.util.Join;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns files on this device into links other devices can fetch: each one is uploaded to the
 * user's Drive (and shared with the target devices' accounts). Links stay as they are. Nothing
 * runs until the results are asked for; the calls block, so they must not run on the main thread.
 */
public final class FilePathResolver {
    public static final FilePathResolver INSTANCE = new FilePathResolver();

    private FilePathResolver() {
    }

    public static Files create(FileSource source) {
        List<UploadFileArgs> uploads = new ArrayList<>();
        List<String> links = new ArrayList<>();
        for (String path : source.getPaths()) {
            if (path.startsWith("http")) {
                links.add(path);
            } else {
                uploads.add(new UploadFileArgs(new UploadArgs2UserFile(getContent(path), source.getNamespace(), source.getDeviceIds()), source.getDeviceIds()));
            }
        }
        return new Files(uploads, links);
    }

    public static Files create(UploadFileArgs args) {
        List<UploadFileArgs> uploads = new ArrayList<>();
        uploads.add(args);
        return new Files(uploads, new ArrayList<>());
    }

    public static Files resolve(UploadFileArgs args) {
        return create(args);
    }

    public Files upload(UploadFileArgs args) {
        return create(args);
    }

    /**
     * A content: URI is read through the content resolver under its display name; any other path
     * (a file: URI or a plain path) must be an existing file.
     */
    private static UploadContent getContent(String path) {
        Context context = Join.getInstance();
        if (path.startsWith("content://")) {
            Uri uri = Uri.parse(path);
            try {
                InputStream stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new ExceptionFileDoesNotExist(path);
                }
                String name = null;
                Long size = null;
                try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(0);
                        size = cursor.isNull(1) ? null : cursor.getLong(1);
                    }
                }
                return new UploadContentStream(stream, size, name != null ? name : DriveFilesClassesKt.getFileNameFromPath(path));
            } catch (FileNotFoundException e) {
                throw new ExceptionFileDoesNotExist(path);
            }
        }
        String filePath = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        if (filePath == null || !new File(filePath).exists()) {
            throw new ExceptionFileDoesNotExist(path);
        }
        return new UploadContentFilePath(filePath);
    }

    /**
     * The uploads and links of one request.
     */
    public static final class Files {
        private final List<UploadFileArgs> uploads;
        private final List<String> links;
        private List<ResponseFile> results;

        private Files(List<UploadFileArgs> uploads, List<String> links) {
            this.uploads = uploads;
            this.links = links;
        }

        /**
         * One result per upload, then one per link. A failed upload gives a result with its error
         * message.
         */
        public synchronized List<ResponseFile> provideAll() {
            if (results == null) {
                results = new ArrayList<>();
                DriveFiles2 driveFiles = new DriveFiles2();
                for (UploadFileArgs upload : uploads) {
                    results.add(upload(driveFiles, upload));
                }
                for (String link : links) {
                    results.add(new ResponseFile().setDownloadUrl(link).setViewUrl(link));
                }
            }
            return results;
        }

        public ResponseFile provideFirst() {
            List<ResponseFile> all = provideAll();
            return all.isEmpty() ? null : all.get(0);
        }

        /**
         * The links of all the files, in the order they were given; an upload that failed throws.
         */
        public List<String> providePaths() {
            List<String> paths = new ArrayList<>();
            for (ResponseFile responseFile : provideAll()) {
                if (responseFile.getErrorMessage() != null) {
                    throw new IllegalStateException(responseFile.getErrorMessage());
                }
                paths.add(responseFile.getViewUrl());
            }
            return paths;
        }

        private static ResponseFile upload(DriveFiles2 driveFiles, UploadFileArgs upload) {
            UploadArgs2 args = upload.getUploadArgs();
            String[] deviceIds = upload.getDeviceIds();
            if (deviceIds.length > 0 && deviceIds != args.getDeviceIdsToShareWith()) {
                args = new UploadArgs2(args.getFolder(), args.isUserFile(), args.getContent(), args.getDescription(), args.isPublic(), true, deviceIds, args.isNotified()).setDoInJob(args.getDoInJob());
            }
            try {
                ActionFireResultUpload result = driveFiles.upload(args).blockingGet();
                return new ResponseFile()
                        .setFileId(result.getFileId())
                        .setDownloadUrl(result.getDownloadUrl())
                        .setViewUrl(result.getViewUrl());
            } catch (Exception e) {
                String message = e.getMessage();
                return new ResponseFile().setErrorMessage(message != null ? message : e.toString());
            }
        }
    }
}
