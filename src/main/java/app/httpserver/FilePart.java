/*
 * Multipart part backed by an uploaded file: the body passed to the base class is the provided
 * file's wrapper, so content and description both read from that stored file.
 */
package app.httpserver;

import com.fenvolia.file.IFileWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class FilePart extends RequestPart {
    private final ProvidedFile fileResponse;

    public FilePart(Headers headers, ProvidedFile fileResponse) {
        super(headers, fileResponse.getFile(), null);
        Intrinsics.checkNotNullParameter(headers, "headers");
        Intrinsics.checkNotNullParameter(fileResponse, "fileResponse");
        this.fileResponse = fileResponse;
    }

    public final ProvidedFile getFileResponse() {
        return this.fileResponse;
    }

    @Override // app.httpserver.RequestPart
    public String getContent() {
        // Reads the whole stored file back as text on every call; nothing is cached.
        return IFileWrapper.readText$default((IFileWrapper) getBody(), null, 1, null);
    }

    @Override // app.httpserver.RequestPart
    public String describe() {
        return "File - " + ((IFileWrapper) getBody()).getAbsolutePath() + " - " + ((IFileWrapper) getBody()).length();
    }
}
