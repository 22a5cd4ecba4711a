package app.httpserver;

import a4.l_2;

import collectionsutil.k_2;

import com.fenvolia.common.BufferedDelimitedReader;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import kotlin.text.e_2;

public final class MultipartParser {
    private final BufferedDelimitedReader inputStream;
    private final FileProvider fileProvider;
    private final l_2 progressReporter;
    private final String firstBoundary;
    private final String lastBoundary;
    private final String delimiter;
    private final byte[] delimiterBytes;
    private final byte[] firstBoundaryBytes;
    private final int firstBoundaryLength;
    private final byte[] lastBoundaryBytes;
    private final int lastBoundaryLength;
    private final HashMap<String, RequestPart> parts;

    public MultipartParser(String boundary, BufferedDelimitedReader inputStream, FileProvider fileProvider, l_2 progressReporter) {
        k_2.f(boundary, "boundary");
        k_2.f(inputStream, "inputStream");
        k_2.f(fileProvider, "fileProvider");
        k_2.f(progressReporter, "progressReporter");
        this.inputStream = inputStream;
        this.fileProvider = fileProvider;
        this.progressReporter = progressReporter;
        this.firstBoundary = "--" + boundary + "\r\n";
        this.lastBoundary = "--" + boundary + "--";
        this.delimiter = "\r\n--" + boundary;
        Charset charset = e_2.b;
        byte[] bytes = this.delimiter.getBytes(charset);
        k_2.e(bytes, "getBytes(...)");
        this.delimiterBytes = bytes;
        byte[] bytes2 = this.firstBoundary.getBytes(charset);
        k_2.e(bytes2, "getBytes(...)");
        this.firstBoundaryBytes = bytes2;
        this.firstBoundaryLength = this.firstBoundaryBytes.length;
        byte[] bytes3 = this.lastBoundary.getBytes(charset);
        k_2.e(bytes3, "getBytes(...)");
        this.lastBoundaryBytes = bytes3;
        this.lastBoundaryLength = this.lastBoundaryBytes.length;
        this.parts = new HashMap<>();
        HeaderLineReader.readLine(inputStream, progressReporter);

        char ch;
        do {
            Headers headers = new Headers(this.inputStream, this.progressReporter);
            String fieldName = headers.getName();
            if (fieldName != null) {
                RequestPart request;
                String fileName = headers.getFileName();
                if (fileName != null) {
                    ProvidedFile file = this.fileProvider.openFile(fileName, headers.getContentType());
                    OutputStream output = file.getFile().openOutputStream2();
                    if (output != null) {
                        writeUntilDelimiter(output);
                    }
                    HttpUtils.closeQuietly(output);
                    request = new FilePart(headers, file);
                } else {
                    String data = readUntilDelimiter();
                    request = new TextPart(headers, data);
                }
                this.parts.put(fieldName, request);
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

    private final String readUntilDelimiter() {
        return BufferedDelimitedReader.readUntil$default(this.inputStream, this.delimiterBytes, null, this.progressReporter, 2, null);
    }

    private final void writeUntilDelimiter(OutputStream outputStream) {
        this.inputStream.writeUntil(this.delimiterBytes, outputStream, this.progressReporter);
    }

    public final HashMap getParts() {
        return parts;
    }
}
