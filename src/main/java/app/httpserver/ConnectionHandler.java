package app.httpserver;

import N3.b_2;

import a4.l_2;

import collectionsutil.k_2;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.server.HTTPStatusCode;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashMap;

import javax.net.ssl.SSLSocket;

import r3.p_2;

public final class ConnectionHandler {
    private final Socket socket;
    private final FileProvider fileProvider;

    public ConnectionHandler(Socket socket, FileProvider fileProvider) {
        k_2.f(socket, "socket");
        k_2.f(fileProvider, "fileProvider");
        this.socket = socket;
        this.fileProvider = fileProvider;
    }

    public final void handle(b_2 progressReporter, l_2 responder) throws IOException {
        k_2.f(progressReporter, "progressReporter");
        k_2.f(responder, "responder");
        if (this.socket.isConnected()) {
            InputStream inputStream = this.socket.getInputStream();
            DataOutputStream output = new DataOutputStream(this.socket.getOutputStream());
            P3.k_2 streams = new P3.k_2(inputStream, output);
            InputStream input2 = (InputStream) streams.a();
            DataOutputStream output2 = (DataOutputStream) streams.b();
            try {
                HttpRequest2 request;
                try {
                    k_2.c(input2);
                    request = new HttpRequest2(input2, false, this.fileProvider, progressReporter);
                    request.logRequest();
                } catch (Throwable throwable) {
                    // The request could not be read: answer with the error text
                    HTTPStatusCode status = HTTPStatusCode._503;
                    HashMap<String, String> headers = new HashMap<>();
                    String message = AndroidUtils.getCauseMessages(throwable);
                    HttpBody httpBody = new StringBody(headers, message, "text/plain");
                    HttpResponse2 httpResponse = new HttpResponse2(status, httpBody);
                    httpResponse.writeTo(output2, progressReporter);
                    return;
                }

                try {
                    HttpResponse2 response = (HttpResponse2) AndroidUtils.tryOrNull$default(null, () -> invokeResponder(responder, request), 1, null);
                    if (response == null) {
                        response = new HttpResponse2(503, null, 2, null);
                    }
                    response.writeTo(output2, progressReporter);
                } finally {
                    request.checkAllFiles();
                }
            } finally {
                HttpUtils.closeQuietly(output2);
                HttpUtils.closeQuietly(input2);
                if (this.socket instanceof SSLSocket) {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                }
            }
        }
    }

    private static final HttpResponse2 invokeResponder(l_2 responder, HttpRequest2 request) {
        return (HttpResponse2) ((p_2) responder.invoke(request)).d();
    }
}
