package app.httpserver;

import J4.c_2;

import Q4.b_2;

import Z1.WebSocketMessage;

import O4.a_2;

import com.fenvolia.join.util.ActivityLogger;

import java.net.InetSocketAddress;

public final class WebSocketServerImpl extends b_2 {
    final WebSocketService service;

    WebSocketServerImpl(WebSocketService webSocketService, InetSocketAddress inetSocketAddress) {
        super(inetSocketAddress);
        this.service = webSocketService;
    }

    @Override // Q4.b_2
    public void T(c_2 connection, int code, String reason, boolean remote) {
        ActivityLogger.logLocalNetwork("Websocket Closed connection: " + (connection != null ? connection.d() : null));
        N3.b_2 closures = WebSocketService.getClosures(this.service);
        if (connection == null) {
            return;
        }
        closures.onNext(connection);
    }

    @Override // Q4.b_2
    public void X(c_2 connection, Exception exc) {
        WebSocketService.getStatuses(this.service).onNext(Boolean.FALSE);
        if (exc != null) {
            String cls = exc.getClass().toString();
            String message = exc.getMessage();
            ActivityLogger.logLocalNetwork("Websocket Error with connection: " + cls + " " + message + ", " + (connection != null ? connection.d() : null));
        }
        N3.b_2 closures = WebSocketService.getClosures(this.service);
        if (connection == null) {
            return;
        }
        closures.onNext(connection);
    }

    @Override // Q4.b_2
    public void Y(c_2 connection, String message) {
        ActivityLogger.logLocalNetwork("Websocket Message with connection: " + (connection != null ? connection.d() : null));
        N3.b_2 messages = WebSocketService.getMessages(this.service);
        if (connection == null || message == null) {
            return;
        }
        messages.onNext(new WebSocketMessage(connection, message));
    }

    @Override // Q4.b_2
    public void a0(c_2 connection, a_2 handshake) {
        ActivityLogger.logLocalNetwork("Websocket Opening connection: " + (connection != null ? connection.d() : null));
    }

    @Override // Q4.b_2
    public void b0() {
        ActivityLogger.logLocalNetwork("Started Websocket server on port: " + P());
        WebSocketService.getStatuses(this.service).onNext(Boolean.TRUE);
    }
}
