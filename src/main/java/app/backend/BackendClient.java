/*
 * Sends data from this app to the messaging backend: device pushes, notifications and clears, raw
 * GCM payloads, file requests, device shares and sign-in authorization. Most send methods build a
 * backend request and hand it to an anonymous PushSender, which can either deliver a GCM directly
 * via getDirectGcm or post to the server via sendThroughServer. The server calls go through four
 * lazily built Google API clients, which share one root URL and one AuthInitializer. That
 * initializer puts a bearer token from Play services on every request and retries once after a
 * 401. setAccountName and reset drop all cached clients together, so the next getter call rebuilds
 * them for the current account.
 */
package app.backend;

import android.accounts.Account;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpUnsuccessfulResponseHandler;
import com.google.gson.Gson;
import com.fenvolia.common.Util;
import com.fenvolia.common.Predicates;
import com.fenvolia.common.file.FileUpload;
import com.fenvolia.common.file.UploadRequest;
import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.NoResultTask;
import com.fenvolia.common.JsonUtils;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.gcm.messaging.GCM;
import com.fenvolia.gcm.messaging.GCMFactory;
import com.fenvolia.gcm.messaging.GCMNotification;
import com.fenvolia.gcm.messaging.GCMNotificationClear;
import com.fenvolia.gcm.messaging.GCMPush;
import com.fenvolia.gcm.messaging.GCMShareRequest;
import com.fenvolia.join.Constants;
import com.fenvolia.join.DeviceSupportUtil;
import com.fenvolia.join.R;
import com.fenvolia.join.backend.authorization.Authorization;
import com.fenvolia.join.backend.authorization.model.ResponseAuth;
import com.fenvolia.join.backend.messaging.Messaging;
import com.fenvolia.join.backend.messaging.model.GenericPush;
import com.fenvolia.join.backend.messaging.model.Notification;
import com.fenvolia.join.backend.messaging.model.RequestClearNotification;
import com.fenvolia.join.backend.messaging.model.RequestNotification;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.backend.registration.Registration;
import com.fenvolia.join.backend.registration.model.RegistrationRecord;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevice;
import com.fenvolia.join.backend.registration.model.ResponseListSharedDevices;
import com.fenvolia.join.backend.registration.model.SharedDevice;
import com.fenvolia.join.backend.requestfile.Requestfile;
import com.fenvolia.join.backend.requestfile.model.RequestFile;
import com.fenvolia.join.backend.requestfile.model.ResponseFile;
import com.fenvolia.join.backend.requestfile.model.ResponseRequestFile;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.device.DevicesApp;
import com.fenvolia.join.drive.Device;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.files.FilePathResolver;
import com.fenvolia.join.files.FileSource;
import com.fenvolia.join.jobs.notification.JobSendDelayedNotification;
import com.fenvolia.join.jobs.push.JobAddPushAndUploadPushHistoryToDevice;
import com.fenvolia.join.push.PushOptions;
import com.fenvolia.join.push.PushSender;
import com.fenvolia.join.util.Join;
import com.fenvolia.join.util.DeviceUtil;

import java.io.IOException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import util.function.Action;
import util.function.Transformer;

/**
 * Only static members; the four service clients start as null, are built on first use by their
 * synchronized getters and are cached until reset().
 */
public abstract class BackendClient {
    public static final boolean debug = Constants.DEBUG;
    private static Registration registration = null;
    private static Messaging messaging = null;
    private static Authorization authorization = null;
    private static Requestfile requestFile = null;
    /**
     * getAccountName returns this value when it is non-null; otherwise it reads the value stored
     * under ACCOUNTNAME.
     */
    private static String accountName = null;

    /**
     * Passed as the HttpRequestInitializer to all four client builders, so initialize(HttpRequest)
     * runs for each request. Each request gets its own AuthInterceptor, which means the token and
     * the one-retry flag are kept per request.
     */
    public static class AuthInitializer implements HttpRequestInitializer {
        @Override
        public void initialize(HttpRequest request) {
            // One object acts as both interceptor and unsuccessful-response handler, so the
            // handler invalidates exactly the token that the interceptor put in the header.
            AuthInterceptor auth = new AuthInterceptor();
            request.setInterceptor(auth);
            request.setUnsuccessfulResponseHandler(auth);
        }

        public String getAccountName() {
            return BackendClient.getAccountName();
        }

        /**
         * Gets the account's token once in the background, so that Play services holds it before
         * the first backend request. Nothing happens without an account.
         */
        public void initialize() {
            if (getAccountName() == null) return;
            new NoResultTask() {

                @Override
                protected void doNoResult() {
                    try {
                        getAuthToken();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            };
        }

        class AuthInterceptor implements HttpExecuteInterceptor, HttpUnsuccessfulResponseHandler {
            /**
             * The last token written into the Authorization header; handleResponse invalidates
             * this value after a 401.
             */
            String token;
            private boolean retried;

            public String getToken() {
                return getAuthToken();
            }

            @Override
            public boolean handleResponse(HttpRequest request,
                                          HttpResponse response,
                                          boolean supportsRetry) {
                // Only the first 401 of a request causes a retry. The token is invalidated in the
                // Play services cache, so intercept, which runs again for the retry, fetches a
                // fresh token. A second 401, or any other failing status, returns false and the
                // response goes back to the caller.
                if (response.getStatusCode() == 401 && !retried) {
                    retried = true;
                    GoogleAuthUtil.invalidateToken(Join.getInstance(), token);
                    return true;
                }
                return false;
            }

            @Override
            public void intercept(HttpRequest request) {
                // A token failure is logged and rethrown, so the request does not go out and the
                // caller gets the error from the token request.
                try {
                    token = getToken();
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw sneakyThrow(t);
                }
                // With a null token, from getAuthToken when no account name is set, the header
                // becomes "Bearer null".
                request.getHeaders().setAuthorization("Bearer " + token);
            }
        }
    }

    public static final String getProductionUrl() {
        // The server URL setting, when set, names the whole server address.
        String serverUrl = ServerHost.getServerUrl();
        if (serverUrl != null) return serverUrl;
        // With no server URL setting, the host prefix from ServerHost goes in front of the fixed
        // domain.
        return "https://" + getHostPrefix() + "messaging-backend.example/";
    }

    private static final String getHostPrefix() {
        return ServerHost.getHost();
    }

    public static final String getServerUrl() {
        // Debug builds always use the fixed local-network address and ignore both ServerHost
        // settings.
        if (debug) return "http://192.168.87.51:8080/";
        return getProductionUrl();
    }

    private static AuthInitializer authInitializer;

    /**
     * Every client gets the same root: server URL plus the "_ah/api/" path. So changing
     * getServerUrl moves all four services at once.
     */
    private static void configureBuilder(AbstractGoogleJsonClient.Builder builder) {
        builder.setRootUrl(BackendClient.getServerUrl() + "_ah/api/");
        if (BackendClient.debug) {
            builder.setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                @Override
                public void initialize(AbstractGoogleClientRequest<?> request) {
                    // In debug builds only, request bodies go out uncompressed.
                    request.setDisableGZipContent(true);
                }
            });
        }
    }

    public static void setAccountName(String an) {
        SharedPrefs.setString(Join.getInstance(), "ACCOUNTNAME", an);
        // Clients built before this call still hold the old AuthInitializer, so all of them are
        // dropped and rebuilt on next use.
        reset();
    }

    public static ResponseListSharedDevice createShare2(String shareWithAccount, String shareFromAccount, String shareWithName, long permissions, String deviceId) throws IOException {
        // An empty shareFromAccount falls back to the signed-in account. It is only used as the
        // display name; shareFrom is always the signed-in account.
        if (Util.isNullOrEmpty(shareFromAccount)) shareFromAccount = getAccountName();
        // shareFrom and shareFromName can differ: the first is always the signed-in account, while
        // the second is the caller's name or that same account.
        SharedDevice sharedDevice = new SharedDevice()
                .setDeviceId(deviceId)
                .setPermissions(permissions)
                .setShareFrom(getAccountName())
                .setShareWith(shareWithAccount)
                .setShareFromName(shareFromAccount)
                .setShareWithName(shareWithName);
        return getRegistration().createShare("", sharedDevice).execute();
    }

    public static ResponseListSharedDevice createShare(String shareWithAccount, String shareFromAccount, String shareWithName, long permissions) throws IOException {
        // Shares the device this app runs on, using its own id from DeviceUtil.
        return createShare2(shareWithAccount, shareFromAccount, shareWithName, permissions, DeviceUtil.getMyDeviceId());
    }

    public static void fireAction(final String actionId, final Action<ActionFireResult> callback) {
        new NoResultTask() {

            @Override
            protected void doNoResult() {
                // The callback receives whatever newActionFireResult builds inside the
                // NoResultTask; fireAction itself returns nothing.
                final ActionFireResult result = newActionFireResult(actionId);
                callback.run(result);
            }
        };
    }

    public static ActionFireResult newActionFireResult(String actionId) {
        return new ActionFireResult();
    }

    /**
     * The direct path sends a GCMNotificationClear. The server path sends the backend request
     * through Messaging. Both are built from the same RequestClearNotification.
     */
    public static ResponseBase clearNotification2(final String notificationId, final String group, ArrayList devicesToSendTo) throws IOException {
        final RequestClearNotification requestClearNotification = new RequestClearNotification();
        requestClearNotification.setDeviceIds(devicesToSendTo);
        requestClearNotification.setSenderId(DeviceUtil.getMyDeviceId());
        requestClearNotification.setRequestId(notificationId);
        // On platform versions below 21 the group stays unset, so the clear is sent without a
        // group.
        if (AndroidVersion.isAtLeast(21))
            requestClearNotification.setGroup(group);
        PushSender sender = new PushSender(requestClearNotification.getDeviceIds()) {

            @Override
            public GCM getDirectGcm() {
                Gson gson = JsonUtils.getGson();
                // The Gson round trip copies the backend model into the app's own request class by
                // matching JSON field names; Gson ignores fields the target class lacks.
                com.fenvolia.join.request.RequestClearNotification requestClearNotificationToSendDirectly = gson.fromJson(gson.toJson(requestClearNotification), com.fenvolia.join.request.RequestClearNotification.class);
                return new GCMNotificationClear(requestClearNotificationToSendDirectly);
            }

            @Override
            public ResponseBase sendThroughServer(ArrayList devicesToSendTo) {
                try {
                    // Each server attempt overwrites the shared request's device ids with the
                    // subset PushSender passes in, not the list given to clearNotification2.
                    requestClearNotification.setDeviceIds(devicesToSendTo);
                    return getMessaging().clearNotification(requestClearNotification).execute();
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

        };
        return sender.send();
    }

    private static Set ignoredPackages;

    // Notifications from these packages are sent later through a background job
    private static Set getIgnoredPackages() {
        // Built once on the first call and reused; the set holds three package names whose
        // notifications dispatchNotifications delays.
        if (ignoredPackages == null) {
            ignoredPackages = new HashSet<>();
            ignoredPackages.add("com.google.android.gm");
            ignoredPackages.add("com.android.vending");
            ignoredPackages.add("com.google.android.apps.inbox");
        }
        return ignoredPackages;
    }

    public static ResponseBase sendGcmToDevices(final GCM gcm, List deviceIds, final Integer timeToLive) {
        // Passing a null server address makes sendGcm deliver through PushSender instead of a
        // direct upload.
        return sendGcm(gcm, deviceIds, timeToLive, null);
    }

    public static ResponseBase sendGcmToDeviceList(GCM gcm, List ids) {
        return sendGcmToDevices(gcm, ids, null);
    }

    public static ResponseBase sendGcm(final GCM gcm, final List deviceIds, final Integer timeToLive, String serverAddress) {
        try {
            if (DeviceUtil.checkTrialNotification()) {
                // During the trial limit an error response is returned and nothing is sent.
                return new ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.trial_sending_notifications));
            }
            final GenericPush push = new GenericPush();
            push.setDeviceIds(deviceIds);
            String gcmToSend = JsonUtils.getGson().toJson(gcm);
            // The JSON stays plain only when every target id is a shared device. Otherwise the
            // whole payload is encrypted with the default password. Example: ids [A shared, B
            // regular] gives an encrypted payload for both.
            if (!Predicates.allMatchCollection(Join.getInstance(), item -> DeviceSupportUtil.Permissions.isSharedDevice((String) item), deviceIds)) {
                gcmToSend = DeviceUtil.encryptWithDefaultPassword(gcmToSend);
            }
            push.setJson(gcmToSend);
            // The GCM type travels beside the JSON, so the receiver knows which class to parse the
            // payload into.
            push.setType(GCMFactory.getGCMType(gcm));
            push.setTimeToLive(timeToLive);

            PushSender sender = new PushSender(deviceIds) {

                @Override
                public GCM getDirectGcm() {
                    // The direct path sends the original GCM object, not the JSON built above, so
                    // the default-password encryption applies only to the server path and the
                    // address upload.
                    return gcm;
                }

                @Override
                public void setGcmParams(PushOptions pushOptions) {
                    super.setGcmParams(pushOptions);
                    // The timeToLive given to sendGcm overrides the superclass default, including
                    // a null value.
                    pushOptions.setTimeToLive(timeToLive);
                }

                @Override
                public ResponseBase sendThroughServer(ArrayList devicesToSendTo) {
                    try {
                        push.setDeviceIds(devicesToSendTo);
                        return getMessaging().sendGenericPush(push).execute();
                    } catch (Throwable e) {
                        throw sneakyThrow(e);
                    }
                }
            };

            // A non-empty serverAddress skips PushSender entirely and posts the GenericPush to
            // that address. The push keeps the caller's device list.
            if (Util.isNullOrEmpty(serverAddress))
                return sender.send();
            else
                return uploadGenericPush(serverAddress, push);
        } catch (Throwable e) {
            // Any failure, including a checked IOException from the server call, is rethrown
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    private static ResponseBase uploadGenericPush(String serverAddress, GenericPush push) {
        if (Util.isNullOrEmpty(serverAddress))
            return new ResponseBase().setSuccess(false).setErrorMessage("No server to send to");
        // Never throws: an upload that reports failure gives success false with no message, and an
        // exception gives success false with its message.
        FileUpload uploadRequest = new UploadRequest();
        FileUpload.UploadArgs uploadArgs = uploadRequest.getArgs();
        uploadArgs.setUrl(serverAddress).setJsonPayload(push);
        try {
            if (uploadRequest.uploadFile(uploadArgs).success)
                return new ResponseBase().setSuccess(true);
            return new ResponseBase().setSuccess(false);
        } catch (Throwable e) {
            return new ResponseBase().setSuccess(false).setErrorMessage(e.getMessage());
        }
    }

    public static ResponseBase sendGcmToIds(GCM gcm, String... devices) {
        return sendGcmToDeviceList(gcm, Arrays.asList(devices));
    }

    public static ResponseBase sendGcmViaServer(GCM gcm, String serverAddress) {
        // Passes an empty device list and a time-to-live of 0. If serverAddress is empty, sendGcm
        // falls back to PushSender with that empty list.
        return sendGcm(gcm, new ArrayList<String>(), 0, serverAddress);
    }

    public static ResponseBase sendNotification(String deviceId, String notificationId, Notification notification) throws IOException {
        ArrayList<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        return sendNotificationToDevices(deviceIds, notificationId, notification);
    }

    public static ResponseBase sendNotificationToDevices(ArrayList<String> deviceIds, String notificationId, Notification notification) throws IOException {
        ArrayList<Notification> notifications = new ArrayList<>();
        notifications.add(notification);
        return sendNotifications2(deviceIds, notificationId, notifications);
    }

    /**
     * Always applies the delayed-package filter, because ignoreIgnoredPackages is false.
     */
    public static ResponseBase sendNotifications2(final List devicesToSendTo, final String requestId, final List notifications) throws IOException {
        return dispatchNotifications(devicesToSendTo, requestId, notifications, false);
    }

    /**
     * With ignoreIgnoredPackages false, notifications from the packages in getIgnoredPackages are
     * split off and queued as background jobs; the rest are sent now through PushSender.
     */
    public static ResponseBase dispatchNotifications(final List deviceIds, final String notificationId, List notifications, final boolean ignoreIgnoredPackages) throws IOException {
        if (!ignoreIgnoredPackages) {
            List filteredNotifications = new ArrayList();
            ArrayList delayedNotifications = new ArrayList();
            Set packagesToIgnore = getIgnoredPackages();
            // Example: three notifications, one from a listed package. This queues one
            // JobSendDelayedNotification and sends two now.
            for (Notification notification : (List<Notification>) notifications) {
                if (!packagesToIgnore.contains(notification.getAppPackage())) {
                    filteredNotifications.add(notification);
                } else {
                    delayedNotifications.add(notification);
                }
            }
            for (final Notification delayedNotification : (ArrayList<Notification>) delayedNotifications) {
                // Each delayed notification gets its own job with the same device ids and
                // notificationId.
                App.getInstance().addJobInBackground(new JobSendDelayedNotification(deviceIds, notificationId, delayedNotification));
            }
            // If every notification was delayed and there is no notificationId, nothing is sent
            // now and success is reported with the ignored-package message. With a non-null id the
            // request still goes out, even with an empty list.
            if (filteredNotifications.size() == 0 && notificationId == null)
                return new ResponseBase().setSuccess(true).setErrorMessage(Join.getInstance().getString(R.string.ignored_package));
            notifications = filteredNotifications;
        }
        final RequestNotification requestNotification = new RequestNotification();
        requestNotification.setDeviceIds(deviceIds);
        requestNotification.setRequestId(notificationId);
        requestNotification.setSenderId(DeviceUtil.getMyDeviceId());
        requestNotification.setNotifications(notifications);
        PushSender sender = new PushSender(deviceIds) {

            @Override
            public GCM getDirectGcm() {
                Gson gson = JsonUtils.getGson();
                com.fenvolia.join.request.RequestNotification requestNotificationToSendDirectly = gson.fromJson(gson.toJson(requestNotification), com.fenvolia.join.request.RequestNotification.class);
                // A token failure is swallowed, so the direct notification still goes out, just
                // without an auth token.
                try {
                    String authToken = BackendClient.getAuthToken();
                    requestNotificationToSendDirectly.setAuthToken(authToken);
                } catch (Throwable throwable) {
                    // the notification is sent without an auth token
                }
                return new GCMNotification(requestNotificationToSendDirectly);
            }

            @Override
            public void setGcmParams(PushOptions pushOptions) {
                super.setGcmParams(pushOptions);
                // Notifications always use a time-to-live of 0, whatever the superclass sets.
                pushOptions.setTimeToLive(0);
            }

            @Override
            public ResponseBase sendThroughServer(ArrayList devicesToSendTo) {
                try {
                    // Status bar icons are nulled on the request's notifications before the server
                    // call, so the server request carries none.
                    for (Notification notification : requestNotification.getNotifications())
                        notification.setStatusBarIcon(null);
                    requestNotification.setDeviceIds(devicesToSendTo);
                    return getMessaging().sendNotifications(requestNotification).execute();
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

        };
        return sender.send();
    }

    public static ResponseBase sendPush2(Push push, Device device) {
        // Uses the PushSender path; gcmLoopback false keeps the direct send available.
        return sendPushToDevice(push, device, false);
    }

    public static ResponseBase sendPushToDevice(final Push pushToSend, Device device, final boolean gcmLoopback) {
        try {
            // A null device, a trial limit, or a device without an id each return a failure
            // response before anything is sent.
            if (device == null) {
                return new ResponseBase().setSuccess(false).setErrorMessage(Join.getInstance().getString(R.string.device_no_longer_exists));
            }

            final String userAccount = device.getUserAccount();
            final String deviceId = device.getDeviceId();
            device.getRegId2();

            if (DeviceUtil.checkTrialNotification())
                return new ResponseBase().setSuccess(false).setErrorMessage(Join.getInstance().getString(R.string.trial_sending_notifications));

            final Messaging service;
            if (deviceId == null)
                return new ResponseBase().setSuccess(false).setErrorMessage(Join.getInstance().getString(R.string.device_not_registered));

            pushToSend.setSenderId(DeviceUtil.getMyDeviceId());
            final String finalDeviceId;
            // The marker text is removed from every place it appears in the id, and the result is
            // used both as the push's device id and as PushSender's target.
            if (deviceId.contains("TASKER"))
                finalDeviceId = deviceId.replace("TASKER", "");
            else
                finalDeviceId = deviceId;
            pushToSend.setCurrentDate();
            pushToSend.setDeviceId(finalDeviceId);
            // Each call stamps the current date and a new random id, so resending the same Push
            // object gives it a new id.
            pushToSend.setId(UUID.randomUUID().toString());
            ResponseBase responseBase;

            // With gcmLoopback the push always goes through the Messaging API. This skips the
            // direct path, the clipboard time-to-live rule and the history job.
            if (gcmLoopback) {
                service = getMessaging();
                responseBase = service.sendPush(convertPush(pushToSend, userAccount)).execute();
            } else {
                PushSender sender = new PushSender(finalDeviceId) {
                    @Override
                    public ResponseBase sendThroughServer(ArrayList devicesToSendTo) {
                        try {
                            return getMessaging().sendPush(convertPush(pushToSend, userAccount)).execute();
                        } catch (Throwable e) {
                            throw sneakyThrow(e);
                        }
                    }

                    @Override
                    public GCM getDirectGcm() {
                        // This encrypts a copy of pushToSend with the stored password, and only for
                        // regular device ids, so each attempt and sendThroughServer start from the
                        // plain push.
                        Push directPush = JsonUtils.getGson().fromJson(JsonUtils.getGson().toJson(pushToSend), Push.class);
                        String encryptionKey = DeviceUtil.getStoredPassword();
                        String deviceId = directPush.getDeviceId();
                        // Fields are encrypted one after another. If one fails, the error is shown
                        // and the push is still sent, with the fields encrypted before the failure
                        // and the rest left plain.
                        if (!(encryptionKey == null || deviceId == null || !DeviceUtil.isRegularDevice(deviceId)))
                            try {
                                directPush.setText(DeviceUtil.encryptSafely(directPush.getText(), encryptionKey));
                                directPush.setUrl(DeviceUtil.encryptSafely(directPush.getUrl(), encryptionKey));
                                directPush.setSmsnumber(DeviceUtil.encryptSafely(directPush.getSmsnumber(), encryptionKey));
                                directPush.setSmstext(DeviceUtil.encryptSafely(directPush.getSmstext(), encryptionKey));
                                directPush.setClipboard(DeviceUtil.encryptSafely(directPush.getClipboard(), encryptionKey));
                                directPush.setFile(DeviceUtil.encryptSafely(directPush.getFile(), encryptionKey));
                                directPush.setFiles(DeviceUtil.encryptArray(directPush.getFiles(), encryptionKey));
                                directPush.setWallpaper(DeviceUtil.encryptSafely(directPush.getWallpaper(), encryptionKey));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Util.showError(Join.getInstance(), e);
                            }
                        return new GCMPush(directPush);
                    }

                    @Override
                    public void setGcmParams(PushOptions pushOptions) {
                        super.setGcmParams(pushOptions);
                        // A push that carries clipboard content gets a time-to-live of 0.
                        if (pushToSend.getClipboard() != null)
                            pushOptions.setTimeToLive(0);
                    }

                    @Override
                    protected void doOnSendOk(DeviceApp deviceToSendTo) {
                        // After a successful send, a device for which isChrome() holds gets a
                        // background job that adds this push to its upload history.
                        if (deviceToSendTo.isChrome())
                            App.getInstance().addJobInBackground(new JobAddPushAndUploadPushHistoryToDevice(deviceToSendTo, pushToSend, true));
                    }
                };
                responseBase = sender.send();
            }
            if (!responseBase.getSuccess()) {
                return responseBase;
            } else {
                return responseBase;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static ResponseBase sendPushToDeviceId(Push push, String deviceId) {
        // An unknown id yields a null device, which sendPushToDevice turns into the
        // device-no-longer-exists error.
        return sendPush2(push, DeviceUtil.getDeviceById(deviceId));
    }

    public static ResponseBase sendPushWithFileList(String applicationName, String title, List filePaths, String deviceIdTo) {
        // toArray with an array of the list's size fills that array, so the cast to String[] holds
        // when the list contains only strings.
        return sendPushWithFiles(applicationName, title, (String[]) filePaths.toArray(new String[filePaths.size()]), deviceIdTo);
    }

    public static ResponseBase sendPushWithFiles(String applicationName, String title, String[] filePaths, String deviceIdTo) {
        if (DeviceUtil.checkTrialNotification())
            return new ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.trial_sending_notifications));

        Push pushServer = new com.fenvolia.join.drive.Push();
        pushServer.setSenderId(DeviceUtil.getMyDeviceId());
        pushServer.setDeviceId(deviceIdTo);
        // The text is derived from the application name and title; the file paths go in as given.
        pushServer.setTextAuto(applicationName, title);
        pushServer.setFiles(filePaths);
        return sendPushToDeviceId(pushServer, deviceIdTo);
    }

    public static com.fenvolia.join.backend.messaging.model.Push convertPush(final Push push, String userAccount) {
        // responseType and date are cleared before the JSON copy and set directly on the result
        // afterwards, so the copy does not carry them through Gson. Both are put back on the
        // caller's push.
        Integer responseType = push.getResponseType();
        push.setResponseType(null);
        Long date = push.getDate();
        push.setDate(null);
        com.fenvolia.join.backend.messaging.model.Push toSend = JsonUtils.getGson().fromJson(JsonUtils.getGson().toJson(push), com.fenvolia.join.backend.messaging.model.Push.class);
        push.setResponseType(responseType);
        push.setDate(date);
        toSend.setDate(date);

        // A device group replaces the single target. If the group matches at least one device,
        // deviceId is cleared and deviceIds becomes a comma-joined list. Example: a group matching
        // A and B gives "A,B". With no match, the original deviceId is kept.
        String deviceGroup = push.getDeviceGroup();
        if (deviceGroup != null) {
            try {
                // Matches the group against all known devices, with this device passed so
                // findDevices can take the sender into account.
                AbstractCollection devicesForDeviceGroup = DeviceSupportUtil.DeviceType.findDevices(DeviceUtil.getDevices(), deviceGroup, DeviceUtil.getMyDevice());
                if (devicesForDeviceGroup != null && devicesForDeviceGroup.size() > 0) {
                    toSend.setDeviceId(null);
                    toSend.setDeviceIds(Util.join(Predicates.filterList(Join.getInstance(), devicesForDeviceGroup, new Transformer<Device, String>() {
                        @Override
                        public String call(Device given) {
                            return given.getDeviceId();
                        }
                    }), ","));
                }
            } catch (Exception e) {
                // the device lookup may throw IOException without declaring it; only that one is handled here
                if (!(e instanceof IOException)) throw e;
                e.printStackTrace();
            }
        }

        // The password comes from the target's user account, unlike the direct path in
        // sendPushToDevice, which uses the stored password.
        String encryptionKey = DeviceUtil.getPasswordForAccount(userAccount);
        String deviceId = push.getDeviceId();
        // The check uses the caller's push's device id, not toSend's, so a group push whose toSend
        // id was cleared is still encrypted when the original id is a regular device.
        if (!(encryptionKey == null || deviceId == null)) {
            try {
                if (DeviceUtil.isRegularDevice(deviceId)) {
                    toSend.setText(DeviceUtil.encryptSafely(toSend.getText(), encryptionKey));
                    toSend.setUrl(DeviceUtil.encryptSafely(toSend.getUrl(), encryptionKey));
                    toSend.setSmsnumber(DeviceUtil.encryptSafely(toSend.getSmsnumber(), encryptionKey));
                    toSend.setSmstext(DeviceUtil.encryptSafely(toSend.getSmstext(), encryptionKey));
                    toSend.setClipboard(DeviceUtil.encryptSafely(toSend.getClipboard(), encryptionKey));
                    toSend.setFile(DeviceUtil.encryptSafely(toSend.getFile(), encryptionKey));
                    toSend.setFiles(DeviceUtil.encryptList(toSend.getFiles(), encryptionKey));
                    toSend.setWallpaper(DeviceUtil.encryptSafely(toSend.getWallpaper(), encryptionKey));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Util.showError(Join.getInstance(), e);
            }
        }
        // responseType is restored last, after the JSON copy and encryption, so it always matches
        // the caller's value.
        toSend.setResponseType(responseType);
        return toSend;
    }

    public static com.fenvolia.join.backend.requestfile.model.ResponseBase respondToFile(final ResponseFile responseFile, final com.fenvolia.join.request.RequestFile requestFile) throws IOException {
        // During the trial limit an error response is returned without contacting the server.
        if (DeviceUtil.checkTrialNotification())
            return new com.fenvolia.join.backend.requestfile.model.ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.trial_sending_notifications));
        responseFile.setRequest(convertRequestFile(requestFile));
        return getRequestFile().respond(responseFile).execute();
    }

    /**
     * Only request id, type, sender id and sender account are copied; any other fields of the
     * app's RequestFile are not sent.
     */
    private static RequestFile convertRequestFile(com.fenvolia.join.request.RequestFile requestFile) {
        RequestFile toReturn = new RequestFile();
        toReturn.setRequestId(requestFile.getRequestId());
        toReturn.setRequestType(requestFile.getRequestType());
        toReturn.setSenderId(requestFile.getSenderId());
        toReturn.setSenderAccount(requestFile.getSenderAccount());
        return toReturn;
    }

    public static ResponseListSharedDevice deleteShare2(String shareString) throws IOException {
        // The share string is sent as given, with an empty second argument.
        return getRegistration().deleteShare(shareString, "").execute();
    }

    /**
     * Built once under the class lock, so parallel callers share one client until reset clears it.
     */
    public static synchronized Authorization getAuthorization() {
        if (authorization == null) {
            Authorization.Builder builder = new Authorization.Builder(
                    AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(),
                    getAuthInitializer());

            configureBuilder(builder);
            authorization = builder.build();
        }
        return authorization;
    }

    /**
     * Hands the server auth code of a Google sign-in to the backend, which exchanges it for its
     * own access to the account. Runs in the background; the callback gets the backend's answer.
     */
    public static void authorize(final String serverAuthCode, final Action<ActionFireResult> callback) {
        new NoResultTask() {

            @Override
            protected void doNoResult() {
                callback.run(authorizeSync(serverAuthCode));
            }
        };
    }

    /**
     * The sign-in's authentication with the backend: the same exchange of the server auth code.
     */
    public static void authenticate(String serverAuthCode, Action<ActionFireResult> callback) {
        authorize(serverAuthCode, callback);
    }

    private static ActionFireResult authorizeSync(String serverAuthCode) {
        // A null or empty code returns a failure result without any network call.
        if (Util.isNullOrEmpty(serverAuthCode))
            return new ActionFireResult("Google sign-in gave no server auth code");
        try {
            ResponseAuth response = getAuthorization().authorize(serverAuthCode).execute();
            // Success needs the response's flag to be exactly TRUE; a missing flag counts as
            // failure. The error message is passed as both message arguments.
            return new ActionFireResult(Boolean.TRUE.equals(response.getSuccess()), response.getErrorMessage(), response.getErrorMessage());
        } catch (IOException e) {
            // Only IOException becomes a failure result; any other throwable leaves the task
            // without calling back.
            return new ActionFireResult(e);
        }
    }

    public static synchronized AuthInitializer getAuthInitializer() {
        // While no account name is known, every call creates a new initializer. Once an account
        // exists, the instance is kept until reset or setAccountName clears it.
        if (authInitializer == null || authInitializer.getAccountName() == null) {
            authInitializer = new AuthInitializer();
        }
        return authInitializer;
    }

    public static synchronized Messaging getMessaging() {
        // Built once under the class lock, sharing the root URL and the auth initializer with the
        // other clients.
        if (messaging == null) {
            Messaging.Builder builder = new Messaging.Builder(
                    AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(),
                    getAuthInitializer());
            configureBuilder(builder);
            messaging = builder.build();
        }
        return messaging;
    }

    public static ResponseListSharedDevices getShares2() throws IOException {
        // The empty argument is passed as given; the signed-in account comes from the auth header.
        return getRegistration().getShares("").execute();
    }

    public static synchronized Registration getRegistration() {
        // Same lazy, locked construction as getMessaging; cleared together with the others by
        // reset.
        if (registration == null) {
            Registration.Builder builder = new Registration.Builder(
                    AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(),
                    getAuthInitializer());

            configureBuilder(builder);
            registration = builder.build();
        }
        return registration;
    }

    public static synchronized Requestfile getRequestFile() {
        // Same lazy, locked construction; the field holds the Requestfile client, not a
        // RequestFile request.
        if (requestFile == null) {
            Requestfile.Builder builder = new Requestfile.Builder(
                    AndroidHttp.newCompatibleTransport(), new AndroidJsonFactory(),
                    getAuthInitializer());

            configureBuilder(builder);
            requestFile = builder.build();
        }
        return requestFile;
    }

    /**
     * The in-memory value takes precedence; otherwise the stored preference is read on each call,
     * so a value saved by setAccountName is seen right away.
     */
    public static String getAccountName() {
        if (accountName != null)
            return accountName;
        return SharedPrefs.getString2(Join.getInstance(), "ACCOUNTNAME");
    }

    /**
     * Returns null for a null or empty account name. An empty stored name therefore makes
     * hasAccount true while the token is null.
     */
    public static String getAuthToken() {
        try {
            String accountName = getAccountName();
            if (Util.isNullOrEmpty(accountName))
                return null;
            Account account = new Account(accountName, "com.google");
            // Requests email plus Drive app-folder and per-file scopes in one token, which
            // AuthInterceptor puts on every backend call.
            return GoogleAuthUtil
                    .getToken(Join.getInstance(), account,
                            "oauth2:email email https://www.googleapis.com/auth/drive.appfolder https://www.googleapis.com/auth/drive.file");
        } catch (Throwable e) {
            // The checked exceptions from GoogleAuthUtil.getToken leave this method undeclared,
            // via sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    public static boolean hasAccount() {
        return getAccountName() != null;
    }


    public static DevicesApp listDevices2() {
        try {
            // The backend's records are turned into JSON and parsed again by DevicesApp, so the
            // device list is built from the server's field names.
            List<RegistrationRecord> records = getRegistration().listDevices().execute().getRecords();
            String json = JsonUtils.getGson().toJson(records);
            return new DevicesApp(json);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void reset() {
        // Clears the auth initializer and all four clients; each one is rebuilt on the next getter
        // call with the current account and server URL.
        authInitializer = null;
        registration = null;
        messaging = null;
        authorization = null;
        requestFile = null;
    }

    public static ResponseBase sendFilesPush(String applicationName, String title, String[] filePaths, String destinationDeviceId, String namespace) {
        // During the trial limit an error response is returned before any file paths are resolved.
        if (DeviceUtil.checkTrialNotification())
            return new ResponseBase().setErrorMessage(Join.getInstance().getString(R.string.trial_sending_notifications));
        try {
            return sendPushWithFileList(applicationName, title, FilePathResolver.create(new FileSource(filePaths, namespace, destinationDeviceId)).providePaths(), destinationDeviceId);
        } catch (Exception e) {
            ResponseBase responseBase = new ResponseBase();
            String errorMessage = Join.getInstance().getString(R.string.file_not_there);
            errorMessage += ": " + e.getMessage();
            responseBase.setErrorMessage(errorMessage);
            return responseBase;
        }
    }

    public static ResponseRequestFile requestFile(String deviceId, int requestType, String requestId) throws IOException {
        RequestFile requestFile = new RequestFile();
        // The sender id is always this device; the requestId is passed through unchanged.
        requestFile.setDeviceId(deviceId)
                .setRequestType(requestType)
                .setRequestId(requestId)
                .setSenderId(DeviceUtil.getMyDeviceId());
        return getRequestFile().request(requestFile).execute();
    }

    public static com.fenvolia.join.backend.registration.model.ResponseBase requestShare2(final GCMShareRequest share) throws IOException {
        Gson gson = JsonUtils.getGson();
        // The share request goes through a Gson round trip into the backend's GCMShareRequest,
        // which copies matching field names only.
        return getRegistration().requestShare(gson.fromJson(gson.toJson(share), com.fenvolia.join.backend.registration.model.GCMShareRequest.class)).execute();
    }

    // Rethrows any exception, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler lets any Throwable, checked or not, leave
        // here undeclared. The method never returns; its RuntimeException return type only lets
        // callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
