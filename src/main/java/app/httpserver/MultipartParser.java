/*
 * Parses a multipart body entirely in the constructor and stores each part by field name in the
 * map that getParts returns. Each part is read up to the next CRLF-dash-dash-boundary delimiter.
 * Parts with a filename are streamed into a file obtained from the FileProvider, and other parts
 * are read into a string. Parsing ends at a part whose headers carry no field name, or at a
 * delimiter followed by two dashes.
 */
package app.httpserver;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.BufferedDelimitedReader;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import kotlin.text.Charsets;

public final class MultipartParser {
    private final BufferedDelimitedReader inputStream;
    private final FileProvider fileProvider;
    private final Function1 progressReporter;
    private final String firstBoundary;
    private final String lastBoundary;
    private final String delimiter;
    private final byte[] delimiterBytes;
    private final byte[] firstBoundaryBytes;
    private final int firstBoundaryLength;
    private final byte[] lastBoundaryBytes;
    private final int lastBoundaryLength;
    private final HashMap<String, RequestPart> parts;

    public MultipartParser(String boundary, BufferedDelimitedReader inputStream, FileProvider fileProvider, Function1 progressReporter) {
        Intrinsics.checkNotNullParameter(boundary, "boundary");
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        Intrinsics.checkNotNullParameter(fileProvider, "fileProvider");
        Intrinsics.checkNotNullParameter(progressReporter, "progressReporter");
        this.inputStream = inputStream;
        this.fileProvider = fileProvider;
        this.progressReporter = progressReporter;
        // For a boundary b, these are --b plus CRLF, --b--, and CRLF--b. The delimiter bytes are
        // what each part is read up to.
        this.firstBoundary = "--" + boundary + "\r\n";
        this.lastBoundary = "--" + boundary + "--";
        this.delimiter = "\r\n--" + boundary;
        Charset charset = Charsets.UTF_8;
        byte[] bytes = this.delimiter.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        this.delimiterBytes = bytes;
        byte[] bytes2 = this.firstBoundary.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
        this.firstBoundaryBytes = bytes2;
        this.firstBoundaryLength = this.firstBoundaryBytes.length;
        byte[] bytes3 = this.lastBoundary.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes3, "getBytes(...)");
        this.lastBoundaryBytes = bytes3;
        this.lastBoundaryLength = this.lastBoundaryBytes.length;
        this.parts = new HashMap<>();
        // Consumes the first line of the body before the first part's headers are read.
        HeaderLineReader.readLine(inputStream, progressReporter);

        char ch;
        do {
            Headers headers = new Headers(this.inputStream, this.progressReporter);
            String fieldName = headers.getFieldName();
            // A part without a field name ends parsing at once, leaving the parts read so far in
            // the map.
            if (fieldName != null) {
                RequestPart request;
                String fileName = headers.getFilename();
                if (fileName != null) {
                    ProvidedFile file = this.fileProvider.openFile(fileName, headers.getContentType());
                    OutputStream output = file.getFile().openOutputStream();
                    try {
                        // When the file gives no output stream, the part is still read into a sink
                        // that discards it. This moves the reader past the delimiter so the next
                        // part lines up.
                        if (output != null) {
                            writeUntilDelimiter(output);
                        } else {
                            writeUntilDelimiter(new OutputStream() {
                                @Override
                                public void write(int b) {
                                }
                            });
                        }
                    } finally {
                        // The stream is closed even if copying throws; the exception then escapes
                        // the constructor.
                        HttpUtils.closeQuietly(output);
                    }
                    request = new FilePart(headers, file);
                } else {
                    String data = readUntilDelimiter();
                    request = new TextPart(headers, data);
                }
                // A repeated field name replaces the earlier part.
                this.parts.put(fieldName, request);
                // An optional CR after the delimiter is skipped. For CRLF the byte kept is LF,
                // which is not a dash, so the loop reads another part. For -- the first dash is
                // kept, and the loop condition reads the second.
                ch = (char) this.inputStream.readByte();
                if (ch == '\r') {
                    ch = (char) this.inputStream.readByte();
                }
            } else {
                return;
            }
            // A delimiter followed by "--" closes the multipart body
        } while (ch != '-' || (char) this.inputStream.readByte() != '-');
    }

    /**
     * Reads text up to the delimiter and reports progress. Mask 2 leaves the argument passed as
     * null at its default value.
     */
    private final String readUntilDelimiter() {
        return BufferedDelimitedReader.readStringUntil$default(this.inputStream, this.delimiterBytes, null, this.progressReporter, 2, null);
    }

    private final void writeUntilDelimiter(OutputStream outputStream) {
        this.inputStream.readUntil(this.delimiterBytes, outputStream, this.progressReporter);
    }

    public final HashMap getParts() {
        return parts;
    }
}
