package websocket;

import org.java_websocket.WebSocket;

import kotlin.jvm.internal.Intrinsics;

/**
 * A text frame received by the local websocket server, with the connection it came in on.
 */
public final class WebSocketMessage {
    private final WebSocket socket;
    private final String message;

    public WebSocketMessage(WebSocket socket, String message) {
        Intrinsics.checkNotNullParameter(socket, "socket");
        Intrinsics.checkNotNullParameter(message, "message");
        this.socket = socket;
        this.message = message;
    }

    public final WebSocket getSocket() {
        return this.socket;
    }

    public final String getMessage() {
        return this.message;
    }
}
