/*
 * Turns the WebSocket server's callbacks into activity-log entries and events on the owning
 * WebSocketService's subjects. Start pushes true to the status subject and errors push false.
 * Closes and errors hand the connection to the closure subject, and text messages are wrapped with
 * their connection for the message subject. Close, error and message callbacks with a null
 * connection still log but publish nothing on the closure or message subjects.
 */
package app.httpserver;

import org.java_websocket.WebSocket;

import org.java_websocket.server.WebSocketServer;

import websocket.WebSocketMessage;

import org.java_websocket.handshake.ClientHandshake;

import com.fenvolia.join.util.ActivityLogger;

import java.net.InetSocketAddress;

public final class WebSocketServerImpl extends WebSocketServer {
    final WebSocketService service;

    WebSocketServerImpl(WebSocketService webSocketService, InetSocketAddress inetSocketAddress) {
        super(inetSocketAddress);
        this.service = webSocketService;
    }

    @Override // WebSocketServer
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        ActivityLogger.logLocalNetwork("Websocket Closed connection: " + (connection != null ? connection.getRemoteSocketAddress() : null));
        io.reactivex.subjects.PublishSubject closures = WebSocketService.getClosures(this.service);
        if (connection == null) {
            return;
        }
        closures.onNext(connection);
    }

    @Override // WebSocketServer
    public void onError(WebSocket connection, Exception exc) {
        // Any error, even one tied to a single connection, reports the server as down on the
        // status stream before the connection is passed on as closed.
        WebSocketService.getStatuses(this.service).onNext(Boolean.FALSE);
        if (exc != null) {
            String cls = exc.getClass().toString();
            String message = exc.getMessage();
            ActivityLogger.logLocalNetwork("Websocket Error with connection: " + cls + " " + message + ", " + (connection != null ? connection.getRemoteSocketAddress() : null));
        }
        io.reactivex.subjects.PublishSubject closures = WebSocketService.getClosures(this.service);
        if (connection == null) {
            return;
        }
        closures.onNext(connection);
    }

    @Override // WebSocketServer
    public void onMessage(WebSocket connection, String message) {
        ActivityLogger.logLocalNetwork("Websocket Message with connection: " + (connection != null ? connection.getRemoteSocketAddress() : null));
        io.reactivex.subjects.PublishSubject messages = WebSocketService.getMessages(this.service);
        // Both the connection and the text must be present; a message missing either is logged but
        // dropped.
        if (connection == null || message == null) {
            return;
        }
        messages.onNext(new WebSocketMessage(connection, message));
    }

    @Override // WebSocketServer
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        // Opening only logs; subscribers first learn of a connection through its messages.
        ActivityLogger.logLocalNetwork("Websocket Opening connection: " + (connection != null ? connection.getRemoteSocketAddress() : null));
    }

    @Override // WebSocketServer
    public void onStart() {
        ActivityLogger.logLocalNetwork("Started Websocket server on port: " + getPort());
        WebSocketService.getStatuses(this.service).onNext(Boolean.TRUE);
    }
}
