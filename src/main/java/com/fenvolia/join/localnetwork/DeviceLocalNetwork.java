/*
 * Holds the local-network state of one paired device, and in a shared companion runs the app's
 * local http, https and websocket servers. Each instance wraps a DeviceApp and reads its flags and
 * server address through preference delegates keyed by that device's id. Server requests go to
 * HttpRequestHandler and then back out through dispatchToServers. Websocket messages go to
 * LocalNetworkMessageHandler, and websocket closures update the device's reachability through
 * SocketRegistry. All subscriptions share one disposable list, which stopServers disposes, so
 * startServers must be called again to receive events after a stop.
 */
package com.fenvolia.join.localnetwork;

import android.net.wifi.WifiInfo;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.BooleanPrefDelegate;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.StringPreference;
import com.fenvolia.common.file.DownloadProgress;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.file.FileUtilsKt;
import com.fenvolia.gcm.messaging.GCMLocalNetworkRequest;
import com.fenvolia.join.AppSettings;
import com.fenvolia.join.R;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.v2.DownloadArgs;
import com.fenvolia.join.drive.v2.DriveFiles2;
import com.fenvolia.join.drive.v2.QueryInfoFileName;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandler;
import com.fenvolia.join.tasker.localnetworkchanged.LastReceivedLocalNetworkChange;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.CaptureStorage;
import com.fenvolia.join.util.DeviceUtil;

import app.httpserver.FileProvider;
import app.httpserver.HttpRequest2;
import app.httpserver.HttpResponse2;
import app.httpserver.HttpServer;
import app.httpserver.ProvidedFile;
import app.httpserver.WebSocketService;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;

import app.rx.IndexedDisposableList;
import app.rx.RxExtensionsKt;

import com.fenvolia.common.Util;

import websocket.WebSocketMessage;

public final class DeviceLocalNetwork {
    /**
     * Property descriptors passed to the delegates' getValue and setValue. Index 0 is the
     * UI-stored flag, 1 the contact flag, 2 the unsecure-content flag and 3 the server address,
     * and every accessor below depends on that order.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceLocalNetwork.class, "canViaContactLocalNetworkForUIStored", "getCanViaContactLocalNetworkForUIStored()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceLocalNetwork.class, "canContactViaLocalNetwork", "getCanContactViaLocalNetwork()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceLocalNetwork.class, "allowsUnsecureContent", "getAllowsUnsecureContent()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DeviceLocalNetwork.class, "localNetworkServerAddress", "getLocalNetworkServerAddress()Ljava/lang/String;", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Collects the request, progress, message and closure subscriptions of all servers;
     * stopServers disposes the whole list at once.
     */
    private static IndexedDisposableList disposables = new IndexedDisposableList();
    /**
     * Created on first access and shared by both http servers as the source of files they read or
     * write.
     */
    private static final Lazy<LocalNetworkFileProvider> fileProvider = LazyKt.lazy(() -> createFileProvider());
    /**
     * Set once to true in the static block below, so every branch guarded by it currently includes
     * the https server.
     */
    private static final boolean httpsEnabled;
    /**
     * Each server is built on its first getValue, so the port read from AppSettings at that moment
     * is the one it starts with, until setHttpsPort or setHttpPort changes it.
     */
    private static final Lazy<HttpServer> httpsServer;
    private static final Lazy<HttpServer> httpServer;
    private static final Lazy<WebSocketService> webSocket;
    private final DeviceApp deviceApp;
    private final BooleanPrefDelegate canViaContactLocalNetworkForUIStoredSetting;
    private final BooleanPrefDelegate canContactViaLocalNetworkSetting;
    private final BooleanPrefDelegate allowsUnsecureContentSetting;
    private final StringPreference localNetworkServerAddressSetting;

    static {
        httpsEnabled = true;
        httpsServer = LazyKt.lazy(() -> createHttpsServer());
        httpServer = LazyKt.lazy(() -> createHttpServer());
        webSocket = LazyKt.lazy(() -> createWebSocketService());
    }

    public DeviceLocalNetwork(DeviceApp deviceApp) {
        Intrinsics.checkNotNullParameter(deviceApp, "deviceApp");
        this.deviceApp = deviceApp;
        // Every key is prefixed with the device id, so device "d1" uses "d1contactlocalnetwork",
        // and separate wrappers for the same device read the same settings. The two change
        // callbacks keep the UI flag in step with the contact flag.
        this.canViaContactLocalNetworkForUIStoredSetting = new BooleanPrefDelegate(false, null, deviceApp.getDeviceId() + "contactlocalnetworkuistored", value -> onCanViaContactLocalNetworkForUIStoredChanged(this, ((Boolean) value).booleanValue()), 3, null);
        this.canContactViaLocalNetworkSetting = new BooleanPrefDelegate(false, null, deviceApp.getDeviceId() + "contactlocalnetwork", value -> onCanContactViaLocalNetworkChanged(this, ((Boolean) value).booleanValue()), 3, null);
        this.allowsUnsecureContentSetting = new BooleanPrefDelegate(false, null, deviceApp.getDeviceId() + "allowsUnsecureContent", null, 11, null);
        this.localNetworkServerAddressSetting = new StringPreference(null, null, deviceApp.getDeviceId() + "contactlocalnetworkAddress", null, 11, null);
    }

    private final boolean getCanViaContactLocalNetworkForUIStored() {
        return this.canViaContactLocalNetworkForUIStoredSetting.getValue(this, $$delegatedProperties[0]);
    }

    /**
     * Port from AppSettings, then 10000, a false flag and the shared file provider;
     * createHttpsServer differs only in its port setting and passing true.
     */
    private static final HttpServer createHttpServer() {
        return new HttpServer(AndroidUtils.getAppContext(), AppSettings.getLocalNetworkPort2(), 10000, false, Companion.access$getFileProvider(Companion));
    }

    private static final HttpServer createHttpsServer() {
        return new HttpServer(AndroidUtils.getAppContext(), AppSettings.getLocalNetworkHttpsPort2(), 10000, true, Companion.access$getFileProvider(Companion));
    }

    /**
     * Turns any failure of the address download into an empty string, which onServerAddressFetched
     * then ignores.
     */
    private static final SingleSource emptyAddressOnError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "it");
        return Single.just("");
    }

    private static final SingleSource invokeForSingleSource(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(value, "p0");
        return (SingleSource) function.invoke(value);
    }

    /**
     * An empty or missing address leaves both settings untouched. A non-empty one is stored first
     * and then enables contact, which through its change callback also updates the UI flag.
     */
    private static final Unit onServerAddressFetched(DeviceLocalNetwork deviceLocalNetwork, String address) {
        if (com.fenvolia.common.Util.isNotEmpty(address)) {
            deviceLocalNetwork.setLocalNetworkServerAddress(address);
            deviceLocalNetwork.setCanContactViaLocalNetwork(true);
        }
        return Unit.INSTANCE;
    }

    private static final void invokeConsumer(Function1 function, Object value) {
        function.invoke(value);
    }

    private final void setCanViaContactLocalNetworkForUIStored(boolean value) {
        this.canViaContactLocalNetworkForUIStoredSetting.setValue(this, $$delegatedProperties[0], value);
    }

    public static final void setHttpPort(int port) {
        Companion.setHttpPort(port);
    }

    public static final void setHttpsPort(int port) {
        Companion.setHttpsPort(port);
    }

    // The clipboard port setting is the http server's port.
    public static final void setClipboardPort(int port) {
        Companion.setHttpPort(port);
    }

    // The touch port setting is the https server's port.
    public static final void setTouchPort(int port) {
        Companion.setHttpsPort(port);
    }

    public static final void startServers() {
        Companion.startServers();
    }

    public static final void stopServers(String origin) {
        Companion.stopServers(origin);
    }

    public static final Completable startAllAsync() {
        return Companion.startAllAsync();
    }

    public static final boolean isHttpServerRunning() {
        return Companion.getHttpServer().isRunning();
    }

    public static final String getHttpUrl() {
        return Companion.getHttpUrl();
    }

    public static final String getHttpsUrl() {
        return Companion.getHttpsUrl();
    }

    public static final String getWebSocketUrl() {
        return Companion.getWebSocketUrl();
    }

    public static final DeviceLocalNetwork getByDeviceId(String deviceId) {
        return Companion.getDeviceLocalNetwork(deviceId);
    }

    /**
     * Recomputes reachability and stores it in the UI flag; the flag's change callback fires the
     * event and log only when the value actually changes.
     */
    private final void updateCanViaContactLocalNetwork() {
        setCanViaContactLocalNetworkForUIStored(canUseLocalNetwork());
    }

    private static final WebSocketService createWebSocketService() {
        return new WebSocketService(AppSettings.getLocalNetworkWebSocketPort2());
    }

    private static final String readServerAddress(GCMLocalNetworkRequest request) {
        Intrinsics.checkNotNullParameter(request, "it");
        return request.getServerAddress();
    }

    private static final String invokeForString(Function1 function, Object value) {
        Intrinsics.checkNotNullParameter(value, "p0");
        return (String) function.invoke(value);
    }

    public static final IndexedDisposableList getDisposables() {
        return disposables;
    }

    public static final Lazy<LocalNetworkFileProvider> getFileProvider() {
        return fileProvider;
    }

    public static final boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public static final Lazy<HttpServer> getHttpServer() {
        return httpServer;
    }

    public static final Lazy<HttpServer> getHttpsServer() {
        return httpsServer;
    }

    public static final Lazy<WebSocketService> getWebSocket() {
        return webSocket;
    }

    public static final void access$updateCanViaContactLocalNetwork(DeviceLocalNetwork deviceLocalNetwork) {
        deviceLocalNetwork.updateCanViaContactLocalNetwork();
    }

    /**
     * Runs before the new contact flag is stored, so the flag is not read back here:
     * canUseLocalNetwork is true exactly when the contact flag is set, so the new value is it.
     */
    private static final Unit onCanContactViaLocalNetworkChanged(DeviceLocalNetwork deviceLocalNetwork, boolean value) {
        deviceLocalNetwork.setCanViaContactLocalNetworkForUIStored(value);
        return Unit.INSTANCE;
    }

    /**
     * Compares against the value still stored. When they match it returns at once, so repeated
     * updates with an unchanged value post no event and write no log. Otherwise it posts this
     * wrapper on the default EventBus, records the change and logs "<name>: local" or "<name>:
     * remote".
     */
    private static final Unit onCanViaContactLocalNetworkForUIStoredChanged(DeviceLocalNetwork deviceLocalNetwork, boolean value) {
        if (deviceLocalNetwork.getCanViaContactLocalNetworkForUIStored() == value) {
            return Unit.INSTANCE;
        }
        EventBus.getDefault().post(deviceLocalNetwork);
        LastReceivedLocalNetworkChange.Companion.setLastReceivedCommand(AndroidUtils.getAppContext(), deviceLocalNetwork.deviceApp, value);
        ActivityLogger.logLocalNetwork(deviceLocalNetwork.deviceApp.getDeviceName() + ": " + (value ? "local" : "remote"));
        return Unit.INSTANCE;
    }

    private static final LocalNetworkFileProvider createFileProvider() {
        return new LocalNetworkFileProvider();
    }

    public final boolean canUseLocalNetwork() {
        return getCanContactViaLocalNetwork() || hasSocketConnection();
    }

    /**
     * True only when getOpenSocket finds an open socket, and that lookup itself requires the
     * contact flag.
     */
    public final boolean hasSocketConnection() {
        return Boolean.valueOf(getOpenSocket() != null).booleanValue();
    }

    public final DeviceApp getDeviceApp() {
        return this.deviceApp;
    }

    public final String getLocalNetworkServerAddress() {
        return this.localNetworkServerAddressSetting.getValue(this, $$delegatedProperties[3]);
    }

    public final String getLocalNetworkServerAddress2() {
        return getLocalNetworkServerAddress();
    }

    /**
     * Downloads a text file named "serveraddresses=:=" plus the device id (device "d1" gives
     * "serveraddresses=:=d1"), parses it as JSON into a GCMLocalNetworkRequest and emits its
     * server address. A failed download or parse fails the Single.
     */
    public final Single fetchServerAddress() {
        Single<String> string = new DriveFiles2(null, 1, null).getString(new DownloadArgs(new QueryInfoFileName("serveraddresses=:=" + this.deviceApp.getDeviceId(), false)));
        GcmRequestParser gcmRequestParser = GcmRequestParser.INSTANCE;
        Single map = string.map(gcmRequestParser::parse);
        Intrinsics.checkNotNullExpressionValue(map, "map(...)");
        Function1 getAddress = request -> readServerAddress((GCMLocalNetworkRequest) request);
        Single map2 = map.map(request -> invokeForString(getAddress, request));
        Intrinsics.checkNotNullExpressionValue(map2, "map(...)");
        return map2;
    }

    /**
     * Returns null without touching the registry while contact is off. Otherwise the registry
     * lookup also drops a socket that is no longer open.
     */
    public final WebSocket getOpenSocket() {
        if (!getCanContactViaLocalNetwork()) {
            return null;
        }
        SocketRegistry socketRegistry = SocketRegistry.INSTANCE;
        String deviceId = this.deviceApp.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(...)");
        return socketRegistry.getSocket(deviceId);
    }

    /**
     * Never fails: errors become "", and a non-empty address is saved with contact enabled before
     * it is emitted to subscribers.
     */
    public final Single fetchAndStoreServerAddress() {
        Single serverAddress = fetchServerAddress();
        Function1 onError = throwable -> emptyAddressOnError((Throwable) throwable);
        Single onErrorResumeNext = serverAddress.onErrorResumeNext(throwable -> invokeForSingleSource(onError, throwable));
        Function1 onAddress = address -> onServerAddressFetched(this, (String) address);
        Single doOnSuccess = onErrorResumeNext.doOnSuccess(address -> invokeConsumer(onAddress, address));
        Intrinsics.checkNotNullExpressionValue(doOnSuccess, "doOnSuccess(...)");
        return doOnSuccess;
    }

    public final void setAllowsUnsecureContent(boolean value) {
        this.allowsUnsecureContentSetting.setValue(this, $$delegatedProperties[2], value);
    }

    public final void setCanContactViaLocalNetwork(boolean value) {
        this.canContactViaLocalNetworkSetting.setValue(this, $$delegatedProperties[1], value);
    }

    public final void setLocalNetworkServerAddress(String address) {
        this.localNetworkServerAddressSetting.setValue(this, $$delegatedProperties[3], address);
    }

    public final boolean getAllowsUnsecureContent() {
        return this.allowsUnsecureContentSetting.getValue(this, $$delegatedProperties[2]);
    }

    public final boolean getAllowsUnsecureContent2() {
        return getAllowsUnsecureContent();
    }

    public final boolean getCanContactViaLocalNetwork() {
        return this.canContactViaLocalNetworkSetting.getValue(this, $$delegatedProperties[1]);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final WebSocketService getWebSocket() {
            return DeviceLocalNetwork.webSocket.getValue();
        }

        /**
         * Runs on a background thread. It always stores the port, but it restarts only if the http
         * server is running. A restart stops every server, disposes all subscriptions, waits 1000
         * ms and starts everything again, so the new port takes effect.
         */
        private static final Unit applyHttpPort(int port) {
            Companion companion = DeviceLocalNetwork.Companion;
            companion.getHttpServer().setPort(port);
            if (!companion.getHttpServer().isRunning()) {
                return Unit.INSTANCE;
            }
            companion.stopServers("setPort");
            Util.sleep(1000);
            companion.startServers();
            return Unit.INSTANCE;
        }

        /**
         * Same sequence as applyHttpPort for the https server; a restart still stops and restarts
         * all servers, including http and websocket.
         */
        private static final Unit applyHttpsPort(int port) {
            Companion companion = DeviceLocalNetwork.Companion;
            companion.getHttpsServer().setPort(port);
            if (!companion.getHttpsServer().isRunning()) {
                return Unit.INSTANCE;
            }
            companion.stopServers("setPortHttps");
            Util.sleep(1000);
            companion.startServers();
            return Unit.INSTANCE;
        }

        /**
         * Starts the server and then adds two subscriptions to the shared list, so each call adds
         * another pair. One NotificationInfo is reused for all progress events, and its id is
         * switched to each file id so that every file updates its own notification.
         */
        private final void subscribeServerEvents(HttpServer httpServer) {
            httpServer.start();
            IndexedDisposableList disposables = DeviceLocalNetwork.disposables;
            Observable requestObservable = httpServer.getRequestObservable();
            Function1 onRequest = request -> handleRequest((HttpRequest2) request);
            disposables.add(requestObservable.subscribe(request -> invokeRequestHandler(onRequest, request)));
            NotificationInfo notificationInfo = DeviceUtil.newNotificationInfo().setIndeterminateProgress(true).setTitle(AndroidUtils.getStringRes(R.string.file_sending_notiifcation_title)).setStatusBarIcon(R.drawable.ic_stat_cloud_upload).setChannelId("Local Network File Progress");
            IndexedDisposableList disposables2 = DeviceLocalNetwork.disposables;
            Observable progressPerSecond = httpServer.getProgressPerSecond();
            Function1 onProgress = progress -> showProgress(notificationInfo, (DownloadProgress) progress);
            disposables2.add(progressPerSecond.subscribe(progress -> invokeProgressHandler(onProgress, progress)));
        }

        /**
         * Builds the response with HttpRequestHandler and passes it to dispatchToServers, which
         * offers it to both servers.
         */
        private static final Unit handleRequest(HttpRequest2 request) {
            HttpRequestHandler.Companion companion = HttpRequestHandler.Companion;
            Intrinsics.checkNotNull(request);
            HttpResponse2 response = companion.handle(request);
            DeviceLocalNetwork.Companion.dispatchToServers(request, response);
            return Unit.INSTANCE;
        }

        private static final void invokeRequestHandler(Function1 function, Object value) {
            function.invoke(value);
        }

        /**
         * Mutates the shared notification: the id must be set before updateNotification so the
         * update goes to that file's notification.
         */
        private static final Unit showProgress(NotificationInfo notificationInfo, DownloadProgress progress) {
            notificationInfo.setId(progress.getFileId());
            progress.updateNotification(notificationInfo);
            return Unit.INSTANCE;
        }

        private static final void invokeProgressHandler(Function1 function, Object value) {
            function.invoke(value);
        }

        private static final Unit handleWebSocketMessage(WebSocketMessage message) {
            LocalNetworkMessageHandler.Companion companion = LocalNetworkMessageHandler.Companion;
            Intrinsics.checkNotNull(message);
            companion.handle(message);
            return Unit.INSTANCE;
        }

        private static final void invokeMessageHandler(Function1 function, Object value) {
            function.invoke(value);
        }

        /**
         * For each closed socket it calls onSocketOpened. That removes the socket's registry entry
         * through findDeviceId and recomputes the owning device's UI flag.
         */
        private static final Unit handleSocketClosure(WebSocket socket) {
            Companion companion = DeviceLocalNetwork.Companion;
            Intrinsics.checkNotNull(socket);
            companion.onSocketOpened(socket);
            return Unit.INSTANCE;
        }

        private static final void invokeClosureHandler(Function1 function, Object value) {
            function.invoke(value);
        }

        public static final LocalNetworkFileProvider access$getFileProvider(Companion companion) {
            return companion.getFileProvider();
        }

        /**
         * Turns contact off for every known device and then empties the registry. If loading
         * devices fails, tryOrNull gives null, the loop runs over an empty list and only the
         * registry is cleared.
         */
        private static final Unit disconnectAllDevices() {
            List allDevices = (List) AndroidUtils.tryOrNull(null, () -> loadAllDevices());
            for (DeviceLocalNetwork deviceLocalNetwork : (Iterable<DeviceLocalNetwork>) (allDevices == null ? new ArrayList<DeviceLocalNetwork>() : allDevices)) {
                deviceLocalNetwork.setCanContactViaLocalNetwork(false);
            }
            DeviceLocalNetwork.Companion.clearSockets();
            return Unit.INSTANCE;
        }

        /**
         * Blocks the calling thread until the device list arrives, so it must run off the main
         * thread, as startAllAsync does. Each DeviceApp gets a new wrapper, and 10 is only the
         * initial list capacity for a non-collection iterable.
         */
        private static final List loadAllDevices() {
            Object devices = DeviceUtil.getDevicesAsync(false, false).blockingGet();
            Intrinsics.checkNotNullExpressionValue(devices, "blockingGet(...)");
            Iterable iterable = (Iterable) devices;
            int size = CollectionsKt.collectionSizeOrDefault(iterable, 10);
            ArrayList list = new ArrayList<>(size);
            for (DeviceApp deviceApp : (Iterable<DeviceApp>) iterable) {
                Intrinsics.checkNotNull(deviceApp);
                list.add(new DeviceLocalNetwork(deviceApp));
            }
            return list;
        }

        private final LocalNetworkFileProvider getFileProvider() {
            return DeviceLocalNetwork.fileProvider.getValue();
        }

        private final HttpServer getHttpServer() {
            return DeviceLocalNetwork.httpServer.getValue();
        }

        private final HttpServer getHttpsServer() {
            return DeviceLocalNetwork.httpsServer.getValue();
        }

        /**
         * Bit 2 of the mask marks https as not given, so it falls back to false and the http base
         * URL is used.
         */
        public static String buildUrl$default(Companion companion, String additionalPath, boolean https, int mask, Object marker) {
            if ((mask & 2) != 0) {
                https = false;
            }
            return companion.buildUrl(additionalPath, https);
        }

        public final String getWebSocketUrl() {
            WifiInfo wifiInfo = AndroidUtils.getWifiInfo(AndroidUtils.getAppContext());
            if (wifiInfo == null) {
                return null;
            }
            String formatIpAddress = AndroidUtils.formatIpAddress(wifiInfo);
            if (formatIpAddress == null) {
                return null;
            }
            return "ws://" + formatIpAddress + ':' + getWebSocket().getPort() + '/';
        }

        /**
         * Checks only the http server and the websocket service, not the https server.
         */
        public final boolean areServersRunning() {
            return getHttpServer().isRunning() && getWebSocket().isRunning();
        }

        /**
         * findDeviceId also removes the socket's entry, so afterwards the device has no registered
         * socket. An unknown socket gives a null id, getDeviceById is called with null, and
         * nothing is updated if that returns no device.
         */
        public final void onSocketOpened(WebSocket webSocket) {
            Intrinsics.checkNotNullParameter(webSocket, "socket");
            DeviceLocalNetwork deviceLocalNetwork = getDeviceLocalNetwork(SocketRegistry.INSTANCE.findDeviceId(webSocket));
            if (deviceLocalNetwork != null) {
                deviceLocalNetwork.updateCanViaContactLocalNetwork();
            }
        }

        // Swaps the local http base URL for the https one or back, unless the path already uses the wanted scheme.
        public final String toLocalUrl(String path, boolean https) {
            String httpsUrl;
            String localUrl;
            Intrinsics.checkNotNullParameter(path, "path");
            String httpUrl = getHttpUrl();
            // With no Wi-Fi address, or with https off, the path comes back unchanged.
            if (httpUrl == null || (httpsUrl = getHttpsUrl()) == null) {
                return path;
            }
            if (https) {
                if (StringsKt.startsWith(path, "https:", false)) {
                    return path;
                }
                localUrl = StringsKt.replace(path, httpUrl, httpsUrl, false);
            } else if (StringsKt.startsWith(path, "http:", false)) {
                return path;
            } else {
                localUrl = StringsKt.replace(path, httpsUrl, httpUrl, false);
            }
            return localUrl;
        }

        /**
         * Offers the same request and response to the http server and then to the https server.
         * Each attempt catches its own Throwable and logs only the message, so a failure on one
         * never prevents the other.
         */
        public final void dispatchToServers(HttpRequest2 request, HttpResponse2 response) {
            Intrinsics.checkNotNullParameter(request, "request");
            Intrinsics.checkNotNullParameter(response, "response");
            try {
                getHttpServer().respond(request, response);
            } catch (Throwable throwable) {
                ActivityLogger.logLocalNetwork(throwable.getMessage());
            }
            if (DeviceLocalNetwork.httpsEnabled) {
                try {
                    getHttpsServer().respond(request, response);
                } catch (Throwable throwable2) {
                    ActivityLogger.logLocalNetwork(throwable2.getMessage());
                }
            }
        }

        /**
         * Registering again under the same device id replaces the earlier socket. The UI flag is
         * refreshed after the registry change, so it sees the new socket.
         */
        public final void onSocketRegistered(String deviceId, WebSocket webSocket) {
            Intrinsics.checkNotNullParameter(deviceId, "deviceId");
            Intrinsics.checkNotNullParameter(webSocket, "socket");
            SocketRegistry.INSTANCE.register(deviceId, webSocket);
            DeviceLocalNetwork deviceLocalNetwork = getDeviceLocalNetwork(deviceId);
            if (deviceLocalNetwork != null) {
                deviceLocalNetwork.updateCanViaContactLocalNetwork();
            }
        }

        // A running server is stopped and started again on a background thread with the new port.
        public final void setHttpPort(int port) {
            RxExtensionsKt.doInBackground(() -> applyHttpPort(port));
        }

        /**
         * Works like setHttpPort but for the https server, and its restart also covers all
         * servers.
         */
        public final void setHttpsPort(int port) {
            RxExtensionsKt.doInBackground(() -> applyHttpsPort(port));
        }

        /**
         * Starts http and then https, each with its own subscriptions. It then attaches the
         * websocket message and closure handlers before the websocket service starts. Calling it
         * again without stopServers first adds duplicate subscriptions to the shared list.
         */
        public final void startServers() {
            subscribeServerEvents(getHttpServer());
            if (DeviceLocalNetwork.httpsEnabled) {
                subscribeServerEvents(getHttpsServer());
            }
            WebSocketService webSocket = getWebSocket();
            IndexedDisposableList disposables = DeviceLocalNetwork.disposables;
            Observable messagesObservable = webSocket.getMessagesObservable();
            Function1 onMessage = message -> handleWebSocketMessage((WebSocketMessage) message);
            disposables.add(messagesObservable.subscribe(message -> invokeMessageHandler(onMessage, message)));
            IndexedDisposableList disposables2 = DeviceLocalNetwork.disposables;
            Observable closuresObservable = webSocket.getClosuresObservable();
            Function1 onClosure = socket -> handleSocketClosure((WebSocket) socket);
            disposables2.add(closuresObservable.subscribe(socket -> invokeClosureHandler(onClosure, socket)));
            webSocket.start();
        }

        /**
         * Labels each stop with the scheme plus the origin: "setPort" becomes "http setPort" and
         * "https setPort". It disposes every subscription in the shared list, including those of
         * servers started earlier.
         */
        public final void stopServers(String origin) {
            Intrinsics.checkNotNullParameter(origin, "origin");
            getHttpServer().stop("http " + origin);
            if (DeviceLocalNetwork.httpsEnabled) {
                getHttpsServer().stop("https " + origin);
            }
            getWebSocket().stop();
            DeviceLocalNetwork.disposables.dispose();
        }

        /**
         * Runs disconnectAllDevices on a background thread and completes when every device's
         * contact flag and the socket registry have been cleared; no server is started here.
         */
        public final Completable startAllAsync() {
            Completable completable = RxExtensionsKt.fromCallableOnBackground(() -> disconnectAllDevices()).toCompletable();
            Intrinsics.checkNotNullExpressionValue(completable, "toCompletable(...)");
            return completable;
        }

        /**
         * True while a device can be reached over the local network or a websocket client is
         * connected.
         */
        public final boolean hasConnections() {
            WebSocketService webSocket = getWebSocket();
            return hasActiveDevice() || (webSocket.isRunning() && webSocket.getConnectionCount() > 0);
        }

        public final void stopServer(String origin) {
            stopServers(origin);
        }

        public final DeviceLocalNetwork forDeviceId(String deviceId) {
            return getDeviceLocalNetwork(deviceId);
        }

        public final void clearSockets() {
            SocketRegistry.INSTANCE.clear();
        }

        /**
         * Builds a new wrapper on each call instead of caching one, and returns null when no
         * device has that id.
         */
        public final DeviceLocalNetwork getDeviceLocalNetwork(String deviceId) {
            DeviceApp deviceById = DeviceUtil.getDeviceById(deviceId);
            if (deviceById != null) {
                return new DeviceLocalNetwork(deviceById);
            }
            return null;
        }

        /**
         * A null device cache gives false. Otherwise it returns true as soon as one cached device
         * can use the local network, and stops checking the rest.
         */
        public final boolean hasActiveDevice() {
            boolean hasDevice = false;
            DevicesApp cachedDevices = DeviceUtil.getCachedDevices(false, false);
            if (cachedDevices != null) {
                if (cachedDevices.isEmpty()) {
                    return false;
                }
                for (DeviceApp deviceApp : cachedDevices) {
                    Intrinsics.checkNotNull(deviceApp);
                    if (new DeviceLocalNetwork(deviceApp).canUseLocalNetwork()) {
                        hasDevice = true;
                        break;
                    }
                }
            }
            return hasDevice;
        }

        /**
         * Null when https is off, when there is no Wi-Fi info or when the address cannot be
         * formatted; otherwise the base URL with the server's local port and a trailing slash.
         */
        public final String getHttpsUrl() {
            if (!DeviceLocalNetwork.httpsEnabled) {
                return null;
            }
            WifiInfo wifiInfo = AndroidUtils.getWifiInfo(AndroidUtils.getAppContext());
            if (wifiInfo == null) {
                return null;
            }
            String formatIpAddress = AndroidUtils.formatIpAddress(wifiInfo);
            if (formatIpAddress == null) {
                return null;
            }
            return "https://" + formatIpAddress + ':' + getHttpsServer().getLocalPort2() + '/';
        }

        public final String buildUrl(String additionalPath, boolean https) {
            Intrinsics.checkNotNullParameter(additionalPath, "additionalPath");
            String baseUrl = https ? getHttpsUrl() : getHttpUrl();
            if (baseUrl == null) {
                return null;
            }
            return baseUrl + additionalPath;
        }

        public final String getHttpUrl() {
            WifiInfo wifiInfo = AndroidUtils.getWifiInfo(AndroidUtils.getAppContext());
            if (wifiInfo == null) {
                return null;
            }
            String formatIpAddress = AndroidUtils.formatIpAddress(wifiInfo);
            if (formatIpAddress == null) {
                return null;
            }
            return "http://" + formatIpAddress + ':' + getHttpServer().getLocalPort2() + '/';
        }

        private Companion() {
        }
    }

    /**
     * Maps a requested path to a file under the upload directory of the named storage and creates
     * missing parent folders, so the caller can write there.
     */
    public static final class LocalNetworkFileProvider implements FileProvider {
        LocalNetworkFileProvider() {
        }

        @Override
        public ProvidedFile openFile(String filePath, String storageName) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            String storagePath = CaptureStorage.Companion.getUploadDirectoryPath(storageName);
            // Joins the strings directly: storage "/sdcard/up" with "/a/b.txt" gives
            // "/sdcard/up/a/b.txt".
            String fullPath = storagePath + filePath;
            File file = new File(fullPath);
            // A path such as "/../x" resolves outside the storage folder and is rejected with
            // IllegalArgumentException. The check runs only when a non-empty storage path exists.
            if (storagePath != null && !storagePath.isEmpty() && !isInsideFolder(new File(storagePath), file)) {
                throw new IllegalArgumentException("Path is outside the storage folder: " + filePath);
            }
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            return new ProvidedFile(FileUtilsKt.wrapAbsoluteFile(file, AndroidUtils.getAppContext()));
        }

        /**
         * Canonical paths resolve ".." and links before comparing. Adding the separator means
         * folder "/data/up" does not match "/data/up2/x". A canonicalisation error counts as
         * outside, so openFile rejects the path.
         */
        private static boolean isInsideFolder(File folder, File file) {
            try {
                String folderPath = folder.getCanonicalPath();
                String canonicalFilePath = file.getCanonicalPath();
                String folderPrefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
                return canonicalFilePath.equals(folderPath) || canonicalFilePath.startsWith(folderPrefix);
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Parses the downloaded JSON with the shared Gson. Implementing Function1 lets the single
     * instance be used as a map function; invoke expects a String.
     */
    public static final class GcmRequestParser implements Function1 {
        public static final GcmRequestParser INSTANCE = new GcmRequestParser();

        public final GCMLocalNetworkRequest parse(String result) {
            Intrinsics.checkNotNullParameter(result, "result");
            return (GCMLocalNetworkRequest) JsonUtils.getGson().fromJson(result, GCMLocalNetworkRequest.class);
        }

        @Override
        public Object invoke(Object value) {
            return parse((String) value);
        }
    }
}
