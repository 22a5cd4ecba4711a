/*
 * Reads a byte stream through one reusable buffer, letting callers split it at byte delimiters,
 * pull single bytes, or drain the rest to an output stream, all capped at maxBytes bytes taken
 * from the stream. Every reading method shares the cursor fields: bufferIndex is the next unread
 * byte, bufferLimit the end of valid data, and bytesRead the total pulled from the stream, so the
 * position consumed so far is bytesRead - bufferLimit + bufferIndex. The buffer is refilled from
 * offset 0 only once it is fully consumed, and reaching end of stream lowers maxBytes to bytesRead
 * so later limit checks stop there. Calls build on each other in sequence, each resuming exactly
 * where the previous one left the cursor.
 */
package com.fenvolia.common;

import com.fenvolia.common.file.DownloadProgress;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class BufferedDelimitedReader {
    private final InputStream inputStream;
    private final Charset charset;

    /**
     * Upper bound on bytes pulled from the stream; lowered to bytesRead once the stream ends and
     * recomputed by setMaxBytes relative to the current position.
     */
    private long maxBytes;
    private final int bufferSize;
    private final byte[] buffer;
    private final Function1<? super String, Unit> logger;
    /**
     * Next unread position in buffer; reset to 0 on each refill.
     */
    private int bufferIndex;
    /**
     * End of valid data in buffer; it starts at bufferSize but means nothing until bufferLoaded is
     * set, a short read lowers it, and a read of 0 bytes sets it to 0 so nothing is left to
     * consume.
     */
    private int bufferLimit;
    /**
     * Total bytes pulled from the stream into the buffer or copied by writeTo, including buffered
     * bytes not yet consumed.
     */
    private long bytesRead;
    /**
     * False until the first refill, so the initial bufferLimit is not mistaken for data.
     */
    private boolean bufferLoaded;

    public BufferedDelimitedReader(InputStream inputStream, long maxBytes, int bufferSize, Function1<? super String, Unit> logger) {
        this.inputStream = inputStream;
        this.maxBytes = maxBytes;
        this.bufferSize = bufferSize;
        this.logger = logger;
        this.charset = Charsets.UTF_8;
        this.buffer = new byte[bufferSize];
        this.bufferLimit = bufferSize;
    }

    /**
     * Kotlin default-arguments bridge: mask value 2 selects an unlimited maxBytes and mask value 4
     * a buffer size of 8192.
     */
    public /* synthetic */ BufferedDelimitedReader(InputStream inputStream, long maxBytes, int bufferSize, Function1 logger, int defaultsMask, DefaultConstructorMarker marker) {
        this(inputStream, (defaultsMask & 2) != 0 ? Long.MAX_VALUE : maxBytes, (defaultsMask & 4) != 0 ? 8192 : bufferSize, logger);
    }

    /**
     * Kotlin default-arguments bridge: mask value 2 falls back to the reader's UTF-8 charset;
     * onProgressChanged is passed through as given.
     */
    public static /* synthetic */ String readStringUntil$default(BufferedDelimitedReader reader, byte[] delimiter, Charset charset, Function1 onProgressChanged, int defaultsMask, Object handler) {
        if ((defaultsMask & 2) != 0) {
            charset = reader.charset;
        }
        return reader.readStringUntil(delimiter, charset, onProgressChanged);
    }

    /**
     * Same charset fallback, used to encode the delimiter before reading up to it.
     */
    public static /* synthetic */ byte[] toDelimiterBytes$default(BufferedDelimitedReader reader, String delimiter, Charset charset, Function1 onProgressChanged, int defaultsMask, Object handler) {
        if ((defaultsMask & 2) != 0) {
            charset = reader.charset;
        }
        return reader.toDelimiterBytes(delimiter, charset, onProgressChanged);
    }

    /**
     * Writes out what is left in the buffer, then copies straight from the stream, both up to
     * maxBytes. The return value counts only the bytes copied from the stream, not the buffered ones.
     */
    public final long writeTo(OutputStream out, Function1<? super DownloadProgress, Unit> onProgressChanged) {
        try {
            //Output the data in the buffer, up to maxBytes
            int bufferRemaining = bufferLoaded ? (int) Math.max(0, Math.min(bufferLimit - bufferIndex, maxBytes - (bytesRead - bufferLimit + bufferIndex))) : 0;
            out.write(buffer, bufferIndex, bufferRemaining);
            bufferIndex += bufferRemaining;

            //If we've already read all the bytes, return 0
            if (bytesRead >= maxBytes && bufferIndex >= bufferLimit) {
                return 0L;
            }

            //Copy the rest
            long copiedBytes = StorageFiles.copyStreamWithProgress(inputStream,out, maxBytes - bytesRead, bufferSize, onProgressChanged);
            bytesRead += copiedBytes;
            return copiedBytes;
        } catch (Throwable e) {
            // Any exception, checked or not, propagates unchanged to the caller.
            throw sneakyThrow(e);
        }
    }

    public final void readUntil(byte[] delimiter, OutputStream outputStream, Function1<? super DownloadProgress, Unit> onProgressChanged) {
        try {
            //If the delimiter is empty, return
            if (delimiter.length == 0) {
                return;
            }
            // The output stream's string form serves as the id in every progress report of this
            // call.
            String id = outputStream.toString();

            //Fill the buffer if it has been consumed
            boolean shouldReadMoreBytes = (bytesRead < maxBytes || bufferIndex < bufferLimit) && (!bufferLoaded || bufferIndex == bufferSize || bufferIndex == bufferLimit);
            if (shouldReadMoreBytes) {
                // Read more bytes to buffer
                long remainingBytes = (long) maxBytes - bytesRead; // Calculate remaining bytes
                int bytesToRead = Math.min(remainingBytes > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remainingBytes, bufferSize); // Limit to buffer size

                // A read may return fewer bytes than asked; only that count is treated as valid.
                int bytesActuallyRead = inputStream.read(buffer, 0, bytesToRead);
                // End of stream: capping maxBytes at bytesRead makes later bytesRead < maxBytes
                // tests false, and the count of 0 leaves bufferLimit at 0, which ends the loops
                // below.
                if (bytesActuallyRead < 0) { maxBytes = bytesRead; bytesActuallyRead = 0; }

                if (bytesActuallyRead > 0)
                    bytesRead += bytesActuallyRead;

                // Reset buffer index to start reading from the beginning of the newly read data
                bufferIndex = 0;

                logger.invoke("Read " + bytesActuallyRead + " bytes to buffer");

                if (bytesActuallyRead < bufferSize) {
                    bufferLimit = bytesActuallyRead;
                    logger.invoke("Reduced buffer read limit to " + bufferLimit + ". Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                } else {
                    if(bufferLimit != bufferSize) {
                        logger.invoke("Set buffer limit back to normal. Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                    }
                    bufferLimit = bufferSize;
                }

                bufferLoaded = true;
            }

            // Search for the delimiter in the buffer
            int delimiterLength = delimiter.length;
            try {
                // Runs while the stream or the buffer still has bytes; it exits on a full
                // delimiter match, or once both are exhausted, in which case everything read has
                // been written as data.
                while (bytesRead < maxBytes || bufferIndex < bufferLimit) {
                    if (onProgressChanged != null) {
                        // Reports bytesRead against maxBytes, which is Long.MAX_VALUE when no
                        // limit was given.
                        onProgressChanged.invoke(new DownloadProgress(id, (long) bytesRead, maxBytes, false, null, 24, null));
                    }

                    // Scan for the delimiter's first byte; everything before it is plain data.
                    int i = bufferIndex;
                    int indexOfFirstMatchingStartByte = -1;
                    while (i < bufferLimit) {
                        if (buffer[i] == delimiter[0]) {
                            indexOfFirstMatchingStartByte = i;
                            break;
                        }
                        i++;
                    }

                    if (indexOfFirstMatchingStartByte >= 0) {
                        // Delimiter found or start byte found in the buffer
                        outputStream.write(buffer, bufferIndex, indexOfFirstMatchingStartByte - bufferIndex);
                        // Step past the start byte without writing it, because it may belong to
                        // the delimiter.
                        bufferIndex = indexOfFirstMatchingStartByte + 1;

                        boolean found = true;

                        // Match the remaining delimiter bytes one at a time, refilling between
                        // them, so a delimiter split across two buffer loads is still found.
                        for (int delimiterIndex = 1; delimiterIndex < delimiterLength; delimiterIndex++) {

                            shouldReadMoreBytes = (bytesRead < maxBytes || bufferIndex < bufferLimit)
                                    && (!bufferLoaded || bufferIndex == bufferSize || bufferIndex == bufferLimit);
                            if (shouldReadMoreBytes) {
                                // Read more bytes to buffer
                                long remainingBytes = (long) maxBytes - bytesRead; // Calculate remaining bytes
                                int bytesToRead = Math.min(remainingBytes > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remainingBytes, bufferSize); // Limit to buffer size
                                int bytesActuallyRead = inputStream.read(buffer, 0, bytesToRead);
                                if (bytesActuallyRead < 0) { maxBytes = bytesRead; bytesActuallyRead = 0; }

                                if (bytesActuallyRead > 0)
                                    bytesRead += bytesActuallyRead;

                                // Reset buffer index to start reading from the beginning of the newly read data
                                bufferIndex = 0;

                                logger.invoke("Read " + bytesActuallyRead + " bytes to buffer");

                                if (bytesActuallyRead < bufferSize) {
                                    bufferLimit = bytesActuallyRead;
                                    logger.invoke("Reduced buffer read limit to " + bufferLimit + ". Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                                } else {
                                    if(bufferLimit != bufferSize) {
                                        logger.invoke("Set buffer limit back to normal. Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                                    }
                                    bufferLimit = bufferSize;
                                }

                                bufferLoaded = true;
                            }

                            if (bufferIndex >= bufferLimit) {
                                // Data ended inside a possible delimiter, so the matched prefix is data.
                                found = false;
                                // The matched prefix is written from delimiter rather than buffer
                                // because a refill may have overwritten those bytes; they equal
                                // the delimiter prefix anyway.
                                outputStream.write(delimiter, 0, delimiterIndex);
                                break;
                            }
                            byte nextByte = buffer[bufferIndex++];
                            // E.g. delimiter xy and data axxbxy: the x at 1 writes a, the next x
                            // mismatches so x is written and the index steps back; that x then
                            // meets b, writing x and b; the final xy matches, giving axxb.
                            if (nextByte != delimiter[delimiterIndex]) {
                                found = false;
                                outputStream.write(delimiter, 0, delimiterIndex);
                                if(nextByte != delimiter[0]) {
                                    // Only write the next byte if it's not the first byte of the delimiter
                                    outputStream.write(nextByte);
                                } else {
                                    //If we have a misfired delimiter, decrement the buffer index so this byte is checked again as a possible delimiter start
                                    bufferIndex--;
                                }

                                break;
                            }
                        }
                        // On a match bufferIndex sits just past the delimiter, so it is consumed
                        // but never written and the next call starts after it.
                        if (found) {
                            // Delimiter found, break the loop
                            break;
                        }
                    } else {
                        // Delimiter not found in the buffer, write the remaining buffer to output stream
                        int remainingBufferSize = bufferLimit - bufferIndex;
                        outputStream.write(buffer, bufferIndex, remainingBufferSize);
                        bufferIndex += remainingBufferSize;

                        shouldReadMoreBytes = (bytesRead < maxBytes || bufferIndex < bufferLimit) && (!bufferLoaded || bufferIndex == bufferSize || bufferIndex == bufferLimit);
                        if (shouldReadMoreBytes) {
                            // Read more bytes to buffer
                            long remainingBytes = (long) maxBytes - bytesRead; // Calculate remaining bytes
                            int bytesToRead = Math.min(remainingBytes > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remainingBytes, bufferSize); // Limit to buffer size
                            int bytesActuallyRead = inputStream.read(buffer, 0, bytesToRead);
                            if (bytesActuallyRead < 0) { maxBytes = bytesRead; bytesActuallyRead = 0; }

                            if (bytesActuallyRead > 0)
                                bytesRead += bytesActuallyRead;

                            // Reset buffer index to start reading from the beginning of the newly read data
                            bufferIndex = 0;

                            logger.invoke("Read " + bytesActuallyRead + " bytes to buffer");

                            if (bytesActuallyRead < bufferSize) {
                                bufferLimit = bytesActuallyRead;
                                logger.invoke("Reduced buffer read limit to " + bufferLimit + ". Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                            } else {
                                if(bufferLimit != bufferSize) {
                                    logger.invoke("Set buffer limit back to normal. Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                                }
                                bufferLimit = bufferSize;
                            }

                            bufferLoaded = true;
                        }
                    }
                }
            } finally {
                // Runs on success or failure, reporting a finished 100 of 100 regardless of the
                // actual byte counts.
                if(onProgressChanged != null) {
                    onProgressChanged.invoke(new DownloadProgress(id, 100, 100, false, null, 24, null));
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the next byte, refilling first if the buffer is consumed, and throws EOFException
     * when the refill leaves nothing to read.
     */
    public final byte readByte() {
        try {
            boolean shouldReadMoreBytes = (bytesRead < maxBytes || bufferIndex < bufferLimit) && (!bufferLoaded || bufferIndex == bufferSize || bufferIndex == bufferLimit);
            if (shouldReadMoreBytes) {
                // Read more bytes to buffer
                long remainingBytes = (long) maxBytes - bytesRead; // Calculate remaining bytes
                int bytesToRead = Math.min(remainingBytes > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) remainingBytes, bufferSize); // Limit to buffer size
                int bytesActuallyRead = inputStream.read(buffer, 0, bytesToRead);
                if (bytesActuallyRead < 0) { maxBytes = bytesRead; bytesActuallyRead = 0; }

                if (bytesActuallyRead > 0)
                    bytesRead += bytesActuallyRead;

                // Reset buffer index to start reading from the beginning of the newly read data
                bufferIndex = 0;

                logger.invoke("Read " + bytesActuallyRead + " bytes to buffer");

                if (bytesActuallyRead < bufferSize) {
                    bufferLimit = bytesActuallyRead;
                    logger.invoke("Reduced buffer read limit to " + bufferLimit + ". Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                } else {
                    if(bufferLimit != bufferSize) {
                        logger.invoke("Set buffer limit back to normal. Buffer Index: " + bufferIndex + "; Bytes Read: " + bytesRead + "; Max Bytes: " + maxBytes);
                    }
                    bufferLimit = bufferSize;
                }

                bufferLoaded = true;
            }
            if (bufferIndex >= bufferLimit) {
                throw new EOFException();
            }
            return buffer[bufferIndex++];
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decodes everything before the next delimiter with the given charset; the delimiter itself is
     * consumed and dropped.
     */
    public final String readStringUntil(byte[] delimiter, Charset charset, Function1<? super DownloadProgress, Unit> onProgressChanged) {
        return new String(readBytesUntil(delimiter, onProgressChanged), charset);
    }

    /**
     * Collects all remaining bytes, buffered and streamed, up to maxBytes; writeTo's count is not
     * needed since the array holds everything written.
     */
    public final byte[] readBytes(Function1<? super DownloadProgress, Unit> onProgressChanged) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writeTo(outputStream, onProgressChanged);
        return outputStream.toByteArray();
    }

    public final byte[] readBytesUntil(byte[] delimiter, Function1<? super DownloadProgress, Unit> onProgressChanged) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        readUntil(delimiter, outputStream, onProgressChanged);
        return outputStream.toByteArray();
    }

    /**
     * Encodes the delimiter string with charset and returns the raw bytes before it, not a decoded
     * string.
     */
    public final byte[] toDelimiterBytes(String delimiter, Charset charset, Function1<? super DownloadProgress, Unit> onProgressChanged) {
        byte[] bytes = delimiter.getBytes(charset);
        return readBytesUntil(bytes, onProgressChanged);
    }

    public final void setMaxBytes(long newLimit) {
        // Makes newLimit count from the current read position; e.g. bytesRead 8192, bufferLimit
        // 8192, bufferIndex 100 and newLimit 50 give maxBytes 150, so writeTo then writes only 50
        // buffered bytes.
        maxBytes = newLimit + (bytesRead - (bufferLoaded ? bufferLimit : 0)) + bufferIndex;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
