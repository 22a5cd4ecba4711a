/*
 * Runs a WebSocket server on a fixed port and exposes its traffic as RxJava streams.
 * WebSocketServerImpl pushes messages, closed connections and up/down status onto subjects, and
 * callers subscribe to the Observables that observeInBackground2 builds from them. The server
 * object is created lazily on first use, and start and stop are serialized on a private lock. stop
 * discards the instance so a later start builds a new one.
 */
package app.httpserver;

import io.reactivex.subjects.PublishSubject;

import kotlin.Unit;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.LazyFactoryKt;
import com.fenvolia.common.SynchronizedLazy;

import java.net.InetSocketAddress;

import io.reactivex.Observable;

import app.rx.RxExtensionsKt;

public final class WebSocketService {
    /**
     * Guards start and stop so the running flag and the lazy server change together.
     */
    private final Object lock;
    private final PublishSubject messages;
    private final PublishSubject closures;
    private final PublishSubject statuses;
    private final Observable messagesObservable;
    private final Observable closuresObservable;
    /**
     * Created on the first getValue call, which can come from start, stop, getPort or
     * getConnectionCount. Reset by stop.
     */
    private final SynchronizedLazy server;
    private int port;
    private boolean running;
    private final Observable statusObservable;

    public WebSocketService(int port) {
        this.port = port;
        this.lock = new Object();
        PublishSubject messageSubject = PublishSubject.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageSubject, "create(...)");
        this.messages = messageSubject;
        PublishSubject closureSubject = PublishSubject.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(closureSubject, "create(...)");
        this.closures = closureSubject;
        PublishSubject statusSubject = PublishSubject.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statusSubject, "create(...)");
        this.statuses = statusSubject;
        Observable messagesStream = RxExtensionsKt.observeInBackground2(this.messages);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messagesStream, "observeAndSubscribeInBackground(...)");
        this.messagesObservable = messagesStream;
        Observable closuresStream = RxExtensionsKt.observeInBackground2(this.closures);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(closuresStream, "observeAndSubscribeInBackground(...)");
        this.closuresObservable = closuresStream;
        Observable statusStream = RxExtensionsKt.observeInBackground2(this.statuses);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(statusStream, "observeAndSubscribeInBackground(...)");
        this.statusObservable = statusStream;
        // The factory reads port when it runs, so the server uses the port value current at
        // creation.
        this.server = LazyFactoryKt.createLazy(() -> createServer(WebSocketService.this));
    }

    /**
     * These hand the raw subjects to WebSocketServerImpl, which pushes events onto them; callers
     * elsewhere get the background-observed Observables instead.
     */
    public static final PublishSubject getMessages(WebSocketService webSocketService) {
        return webSocketService.messages;
    }

    public static final PublishSubject getClosures(WebSocketService webSocketService) {
        return webSocketService.closures;
    }

    public static final PublishSubject getStatuses(WebSocketService webSocketService) {
        return webSocketService.statuses;
    }

    private static final WebSocketServerImpl createServer(WebSocketService webSocketService) {
        return new WebSocketServerImpl(webSocketService, new InetSocketAddress(webSocketService.port));
    }

    /**
     * stop wraps this in tryOrNull, so a failed stop still lets it reset the server and clear the
     * flag.
     */
    private static final Unit stopServer(WebSocketService webSocketService) {
        try {
            ((WebSocketServerImpl) webSocketService.server.getValue()).stop();
        } catch (InterruptedException e) {
            // Stopping waits for the server's threads; an interrupt ends the wait and is kept.
            Thread.currentThread().interrupt();
        }
        return Unit.INSTANCE;
    }

    public final Observable getClosuresObservable() {
        return this.closuresObservable;
    }

    /**
     * Reading this before start creates the server object without starting it.
     */
    public final int getConnectionCount() {
        return ((WebSocketServerImpl) this.server.getValue()).getConnections().size();
    }

    public final int getPort() {
        return ((WebSocketServerImpl) this.server.getValue()).getPort();
    }

    public final Observable getMessagesObservable() {
        return this.messagesObservable;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * A second start while running does nothing. The flag is set only after the server's start
     * returns without throwing.
     */
    public final void start() {
        synchronized (this.lock) {
            if (!isRunning()) {
                ((WebSocketServerImpl) this.server.getValue()).start();
                this.running = true;
            }
        }
    }

    public final void stop() {
        synchronized (this.lock) {
            AndroidUtils.tryOrNull(null, () -> stopServer(WebSocketService.this));
            // Resetting the lazy value means the next access builds a fresh WebSocketServerImpl
            // rather than reusing the stopped one.
            this.server.reset();
            this.running = false;
            Unit unit = Unit.INSTANCE;
        }
    }
}
