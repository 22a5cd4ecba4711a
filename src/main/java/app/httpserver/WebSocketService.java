package app.httpserver;

import N3.b_2;

import P3.r_2;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.LazyFactoryKt;
import com.fenvolia.common.SynchronizedLazy;

import java.net.InetSocketAddress;

import r3.k_2;

import app.rx.RxExtensionsKt;

public final class WebSocketService {
    private final Object lock;
    private final b_2 messages;
    private final b_2 closures;
    private final b_2 statuses;
    private final k_2 messagesObservable;
    private final k_2 closuresObservable;
    private final SynchronizedLazy server;
    private int port;
    private boolean running;
    private final k_2 statusObservable;

    public WebSocketService(int port) {
        this.port = port;
        this.lock = new Object();
        b_2 messageSubject = b_2.o0();
        b4.k_2.e(messageSubject, "create(...)");
        this.messages = messageSubject;
        b_2 closureSubject = b_2.o0();
        b4.k_2.e(closureSubject, "create(...)");
        this.closures = closureSubject;
        b_2 statusSubject = b_2.o0();
        b4.k_2.e(statusSubject, "create(...)");
        this.statuses = statusSubject;
        k_2 messagesStream = RxExtensionsKt.observeAndSubscribeInBackground(this.messages);
        b4.k_2.e(messagesStream, "observeAndSubscribeInBackground(...)");
        this.messagesObservable = messagesStream;
        k_2 closuresStream = RxExtensionsKt.observeAndSubscribeInBackground(this.closures);
        b4.k_2.e(closuresStream, "observeAndSubscribeInBackground(...)");
        this.closuresObservable = closuresStream;
        k_2 statusStream = RxExtensionsKt.observeAndSubscribeInBackground(this.statuses);
        b4.k_2.e(statusStream, "observeAndSubscribeInBackground(...)");
        this.statusObservable = statusStream;
        this.server = LazyFactoryKt.createLazy(() -> createServer(WebSocketService.this));
    }

    public static final b_2 getMessages(WebSocketService webSocketService) {
        return webSocketService.messages;
    }

    public static final b_2 getClosures(WebSocketService webSocketService) {
        return webSocketService.closures;
    }

    public static final b_2 getStatuses(WebSocketService webSocketService) {
        return webSocketService.statuses;
    }

    private static final WebSocketServerImpl createServer(WebSocketService webSocketService) {
        return new WebSocketServerImpl(webSocketService, new InetSocketAddress(0));
    }

    private static final r_2 stopServer(WebSocketService webSocketService) {
        ((WebSocketServerImpl) webSocketService.server.getValue()).h0();
        return r_2.a;
    }

    public final k_2 getClosuresObservable() {
        return this.closuresObservable;
    }

    public final int getConnectionCount() {
        return ((WebSocketServerImpl) this.server.getValue()).P();
    }

    public final k_2 getMessagesObservable() {
        return this.messagesObservable;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final void start() {
        synchronized (this.lock) {
            if (!isRunning()) {
                ((WebSocketServerImpl) this.server.getValue()).g0();
                this.running = true;
            }
        }
    }

    public final void stop() {
        synchronized (this.lock) {
            AndroidUtils.tryOrNull$default(null, () -> stopServer(WebSocketService.this), 1, null);
            this.server.reset();
            this.running = false;
            r_2 unit = r_2.a;
        }
    }
}
