/*
 * Swaps a backup file in as the live database and puts the previous one back if anything fails.
 * restore checks that the file exists and starts with the SQLite header, saves the current
 * database to the cache file, copies the backup over it, then runs the caller's validity, close
 * and count callbacks.
 */
package com.fenvolia.common8.db.autodb;

import android.content.Context;

import com.fenvolia.file.IFileWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

import util.function.Producer;

public interface DatabaseBackup {
    static int restore(Context context, String fileName, Producer<Boolean> valid, Producer<Integer> count, Runnable close, IFileWrapper dbFile, IFileWrapper cacheFile) throws IOException {
        IFileWrapper backupFile = IFileWrapper.fromPath(context, fileName);
        if (!backupFile.exists())
            throw new FileNotFoundException("Backup file doesn't exist at " + fileName);

        // Rejects non-SQLite files before anything is overwritten.
        if (!isValidDatabase(backupFile))
            throw new RuntimeException("File is not a valid Database.");

        // keep a copy of the current database so it can be put back if the backup is bad
        copyFile(dbFile, cacheFile);
        copyFile(backupFile, dbFile);
        try {
            // valid reads the swapped-in file; false or any thrown error triggers rollback.
            if (!valid.call())
                throw new RuntimeException("Invalid Backup file");
            close.run();
            return count.call();
        } catch (Throwable e) {
            // Copies the saved database back over the live file before rethrowing with the
            // original message.
            copyFile(cacheFile, dbFile);
            throw new RuntimeException("Can't restore: " + e.getMessage());
        }
    }

    /**
     * Compares the first 16 bytes with "SQLite format 3\0", the header every SQLite 3 file begins
     * with; missing, unreadable or failing files give false.
     */
    static boolean isValidDatabase(IFileWrapper file) {
        if (!file.exists())
            return false;
        if (!file.canRead())
            return false;
        try {
            InputStream in = file.openStream();
            byte[] header = new byte[16];
            in.read(header, 0, 16);
            String headerString = new String(header, StandardCharsets.UTF_8);
            in.close();
            return headerString.equals("SQLite format 3\0");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    static void copyFile(IFileWrapper src, IFileWrapper dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = src.openFileInputStream().getChannel();
            outChannel = dst.openFileOutputStream().getChannel();
            // Copies the whole source from position 0 into the destination, and both channels are
            // closed even on failure.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }
}
