/*
 * Wraps one lazily created Paho Android MQTT client in RxJava Completables for connect, publish
 * and disconnect. Each operation goes through createConnectSingle, which builds a Completable that
 * on subscription runs runWithCallback. That method optionally checks a condition on the client
 * and, if it holds, completes at once; otherwise it starts the client action with a
 * CompletionListener so Paho's callback ends the Completable. sendMessage chains connect, publish
 * and disconnect into one Completable. All operations of one connector share the same client, and
 * nothing happens until a returned Completable is subscribed.
 */
package app.mqtt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.rx.RxExtensionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.App;
import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.PushTarget;

import java.util.UUID;

import kotlin.text.Charsets;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import org.eclipse.paho.android.service.MqttAndroidClient;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

public final class MqttConnector
{
    /**
     * Shared entry point for building connectors from a combined "ip and port" string.
     */
    public static final Factory FACTORY = new Factory((DefaultConstructorMarker) null);
    private final String brokerIp;
    /**
     * Created on first getClient call, not in the constructor, so building a connector does not
     * touch App.getContext(); afterwards every operation of this connector uses the same client.
     */
    private final Lazy client;
    private final int port;

    public MqttConnector(String brokerIp, int port) {
        Intrinsics.checkNotNullParameter(brokerIp, "brokerIp");
        this.brokerIp = brokerIp;
        this.port = port;
        MqttConnector connector = this;
        this.client = LazyKt.lazy(() -> createClient(connector));
    }

    private static final MqttAndroidClient createClient(MqttConnector connector) {
        MqttAndroidClient mqttAndroidClient = new MqttAndroidClient(App.getContext(), "tcp://" + connector.brokerIp + ":" + connector.port, UUID.randomUUID().toString());
        mqttAndroidClient.setCallback(new LoggingCallback());
        return mqttAndroidClient;
    }

    // bits of the mask mark which optional arguments were left out
    public static Completable sendMessageWithDefaults$default(MqttConnector connector, String message, String topic, String login, String password, int mask, Object unused) {
        // Example: mask 12 sets both bits, so login and password both become null and sendMessage
        // connects without credentials.
        if ((mask & 4) != 0) {
            login = null;
        }
        if ((mask & 8) != 0) {
            password = null;
        }
        return connector.sendMessage(message, topic, login, password);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The ip and port come from PushTarget's parse of the single input string.
         */
        public final MqttConnector create2(String ipAndPort) {
            Intrinsics.checkNotNullParameter(ipAndPort, "ipAndPort");
            PushTarget ipEndpoint = PushTarget.Companion.parse(ipAndPort);
            return new MqttConnector(ipEndpoint.getIp(), ipEndpoint.getPort());
        }

        private Factory() {
        }
    }

    /**
     * The isConnected check makes this complete immediately when the client is already connected,
     * instead of connecting again.
     */
    public final Completable connect(String username, String password) {
        return createConnectSingle(connection -> isClientConnected((MqttAndroidClient) connection),
                (connection, listener) -> connectWithCallback(username, password, (MqttAndroidClient) connection, (IMqttActionListener) listener));
    }

    /**
     * Completes immediately when the client is not connected, so calling it after a failed or
     * earlier disconnect does not reach the client.
     */
    public final Completable disconnectIfConnected() {
        return createConnectSingle(connection -> isClientDisconnected((MqttAndroidClient) connection),
                (connection, listener) -> disconnectWithCallback((MqttAndroidClient) connection, (IMqttActionListener) listener));
    }

    public final Completable publishMessage(String message, String topic) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(topic, "topic");
        // No precondition is passed, unlike connect and disconnect, which each check the
        // connection state first.
        return createConnectSingle(null,
                (connection, listener) -> publishWithCallback(topic, message, (MqttAndroidClient) connection, (IMqttActionListener) listener));
    }

    /**
     * Login and password may be null; a connect failure ends the chain before publish or
     * disconnect run. In the error branch the disconnect's own failure is swallowed by
     * onErrorComplete, so the caller sees the publish error rather than the disconnect error.
     */
    public final Completable sendMessage(String message, String topic, String login, String password) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(topic, "topic");
        // Each step starts only after the previous one completes. A failed publish still
        // disconnects before its error is passed on.
        Completable andThen = connect(login, password).andThen(publishMessage(message, topic)
                .onErrorResumeNext(e -> disconnectIfConnected().onErrorComplete().andThen(Completable.error(e))))
                .andThen(disconnectIfConnected());
        Intrinsics.checkNotNullExpressionValue(andThen, "andThen(...)");
        return andThen;
    }

    /**
     * Sends one message without credentials: connect, publish, disconnect.
     */
    public final Completable sendTestMessage(String message, String topic) {
        return sendMessage(message, topic, null, null);
    }

    private static final boolean isClientConnected(MqttAndroidClient doWithCallback) {
        Intrinsics.checkNotNullParameter(doWithCallback, "$this$doWithCallback");
        return doWithCallback.isConnected();
    }

    private static final Unit connectWithCallback(String username, String password, MqttAndroidClient doWithCallback, IMqttActionListener it) {
        Intrinsics.checkNotNullParameter(doWithCallback, "$this$doWithCallback");
        Intrinsics.checkNotNullParameter(it, "it");
        // Fresh options per connect, so credentials from an earlier call never carry over.
        MqttConnectOptions options = new MqttConnectOptions();
        // Credentials left null keep the MqttConnectOptions defaults.
        if (username != null) {
            options.setUserName(username);
        }
        if (password != null) {
            // MqttConnectOptions takes the password as a char array.
            char[] passwordChars = password.toCharArray();
            Intrinsics.checkNotNullExpressionValue(passwordChars, "toCharArray(...)");
            options.setPassword(passwordChars);
        }
        try {
            // Returns once the request is started; success or failure arrives later through the
            // listener.
            doWithCallback.connect(options, it);
        } catch (MqttException e) {
            // sneakyThrow never returns; throwing its result only ends the method without a return
            // value. The exception escapes into Completable.create, which passes it to the emitter
            // as an error.
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    private static final boolean isClientDisconnected(MqttAndroidClient doWithCallback) {
        Intrinsics.checkNotNullParameter(doWithCallback, "$this$doWithCallback");
        return !doWithCallback.isConnected();
    }

    private static final Unit disconnectWithCallback(MqttAndroidClient doWithCallback, IMqttActionListener it) {
        Intrinsics.checkNotNullParameter(doWithCallback, "$this$doWithCallback");
        Intrinsics.checkNotNullParameter(it, "it");
        try {
            // No user context object is passed; the listener alone reports the outcome.
            doWithCallback.disconnect((Object) null, it);
        } catch (MqttException e) {
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    private static final Unit publishWithCallback(String topic, String message, MqttAndroidClient doWithCallback, IMqttActionListener it) {
        Intrinsics.checkNotNullParameter(doWithCallback, "$this$doWithCallback");
        Intrinsics.checkNotNullParameter(it, "it");
        // Encoded as UTF-8, so "hé" becomes 3 bytes, not 2.
        byte[] bytes = message.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        try {
            // QoS 0 means at-most-once delivery with no acknowledgement from subscribers; retained
            // false means the broker does not keep the message for clients that subscribe later.
            doWithCallback.publish(topic, bytes, 0, false, (Object) null, it);
        } catch (MqttException e) {
            throw sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    private final Completable createConnectSingle(final Function1 mustComplete, final Function2 actionWithCallback) {
        final MqttConnector connector = this;
        // Each subscription runs runWithCallback again, so re-subscribing repeats the check and
        // the client action.
        Completable create = Completable.create(emitter -> runWithCallback(mustComplete, connector, actionWithCallback, emitter));
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        // The created Completable is returned only after passing through
        // RxExtensionsKt.observeOnMainCompletable.
        return RxExtensionsKt.observeOnMainCompletable(create);
    }

    // completes right away when mustComplete says so, else runs the action and completes through its listener
    private static final void runWithCallback(Function1 mustComplete, MqttConnector connector, Function2 actionWithCallback, CompletableEmitter emitter) {
        Intrinsics.checkNotNullParameter(emitter, "e");
        // The condition is evaluated against the shared client; this may be the first getClient
        // call and so create it.
        if (AndroidUtils.isTrue(mustComplete != null ? (Boolean) mustComplete.invoke(connector.getClient()) : null)) {
            emitter.onComplete();
            return;
        }
        // A new CompletionListener per run ties the Paho callback to this subscription's emitter
        // only.
        actionWithCallback.invoke(connector.getClient(), new CompletionListener(emitter));
    }

    // Rethrows the client's checked exception without declaring it, so it reaches the emitter.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged without being declared.
        throw (T) thrown;
    }

    private final MqttAndroidClient getClient() {
        // The first call creates the client through createClient; later calls return that same
        // instance.
        return (MqttAndroidClient) this.client.getValue();
    }
}
