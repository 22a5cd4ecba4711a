/*
 * Serves one HTTP exchange on an accepted socket: it parses the request from the socket's input,
 * asks a caller-supplied responder for a response, and writes that response to the socket's
 * output. Read and write progress both go to the PublishSubject passed to handle. Failures while
 * parsing or responding become 503 replies rather than exceptions. The streams are closed once the
 * exchange ends, whatever its outcome.
 */
package app.httpserver;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.server.HTTPStatusCode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;

import javax.net.ssl.SSLSocket;

import io.reactivex.Single;

public final class ConnectionHandler {
    private final Socket socket;
    private final FileProvider fileProvider;

    public ConnectionHandler(Socket socket, FileProvider fileProvider) {
        Intrinsics.checkNotNullParameter(socket, "socket");
        Intrinsics.checkNotNullParameter(fileProvider, "fileProvider");
        this.socket = socket;
        this.fileProvider = fileProvider;
    }

    /**
     * Does nothing when the socket is not connected. The responder must return a Single of
     * HttpResponse2, and handle blocks until it emits, so each call holds its thread for the whole
     * exchange.
     */
    public final void handle(PublishSubject progressReporter, Function1 responder) throws IOException {
        Intrinsics.checkNotNullParameter(progressReporter, "progressReporter");
        Intrinsics.checkNotNullParameter(responder, "responder");
        if (this.socket.isConnected()) {
            InputStream inputStream = this.socket.getInputStream();
            DataOutputStream output = new DataOutputStream(this.socket.getOutputStream());
            kotlin.Pair streams = new kotlin.Pair(inputStream, output);
            InputStream input2 = (InputStream) streams.getFirst();
            DataOutputStream output2 = (DataOutputStream) streams.getSecond();
            try {
                HttpRequest2 request;
                try {
                    Intrinsics.checkNotNull(input2);
                    request = new HttpRequest2(input2, false, this.fileProvider, progressReporter);
                    request.logRequest();
                } catch (Throwable throwable) {
                    // The request could not be read: answer with the error text
                    HTTPStatusCode status = HTTPStatusCode._503;
                    // Every Throwable is caught here, so runtime errors from parsing also get a
                    // reply. The return still runs the outer finally, which closes the streams.
                    HashMap<String, String> headers = new HashMap<>();
                    String message = AndroidUtils.getCauses(throwable);
                    HttpBody httpBody = new StringBody(headers, message, "text/plain");
                    HttpResponse2 httpResponse = new HttpResponse2(status, httpBody);
                    httpResponse.writeTo(output2, progressReporter);
                    return;
                }

                try {
                    // A null result from tryOrNull becomes a bare 503. Mask 2 drops its body, so
                    // the client sees Content-Length 0.
                    HttpResponse2 response = (HttpResponse2) AndroidUtils.tryOrNull(null, () -> invokeResponder(responder, request));
                    if (response == null) {
                        response = new HttpResponse2(503, null, 2, null);
                    }
                    response.writeTo(output2, progressReporter);
                } finally {
                    // Runs even if writing the response throws, so checkAllFiles sees the
                    // request's files after every exchange that got past parsing.
                    request.checkAllFiles();
                }
            } finally {
                HttpUtils.closeQuietly(output2);
                HttpUtils.closeQuietly(input2);
                // Closing the streams closes a TLS socket, which can't be shut down after that.
                if (this.socket instanceof SSLSocket && !this.socket.isClosed()) {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                }
            }
        }
    }

    /**
     * Invokes the responder with the parsed request and waits on the returned Single. An error
     * from the Single, or a result of the wrong type, surfaces as an exception here.
     */
    private static final HttpResponse2 invokeResponder(Function1 responder, HttpRequest2 request) {
        return (HttpResponse2) ((Single) responder.invoke(request)).blockingGet();
    }
}
