package com.fenvolia.join.backend.messaging;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Preconditions;
import com.fenvolia.join.backend.messaging.model.AutoClipboard;
import com.fenvolia.join.backend.messaging.model.GenericPush;
import com.fenvolia.join.backend.messaging.model.Push;
import com.fenvolia.join.backend.messaging.model.RequestClearNotification;
import com.fenvolia.join.backend.messaging.model.RequestManageTopic;
import com.fenvolia.join.backend.messaging.model.RequestManageTopicDomain;
import com.fenvolia.join.backend.messaging.model.RequestNotification;
import com.fenvolia.join.backend.messaging.model.RequestNotificationAction;
import com.fenvolia.join.backend.messaging.model.RequestSubscribeToTopic;
import com.fenvolia.join.backend.messaging.model.ResponseBase;
import com.fenvolia.join.backend.messaging.model.ResponseGetTopic;
import com.fenvolia.join.backend.messaging.model.ResponseManageTopic;
import com.fenvolia.join.backend.messaging.model.ResponseManageTopicDomain;
import com.fenvolia.join.backend.messaging.model.ResponseSubscribeToTopic;

import java.io.IOException;

public class Messaging extends AbstractGoogleJsonClient {

    static {
        // Check for the correct google-api-client version (1.15 or higher).
        Preconditions.checkState(GoogleUtils.MAJOR_VERSION.intValue() == 1 && GoogleUtils.MINOR_VERSION.intValue() >= 15,
                "You are currently running with version %s of google-api-client. " +
                "You need at least version 1.15 of google-api-client to run version " +
                "1.25.0 of the messaging library.",
                GoogleUtils.VERSION);
    }

    /**
     * The default root URL of the service.
     */
    public static final String DEFAULT_ROOT_URL = "https://messaging-backend.example/_ah/api/";

    /**
     * The default base URL of the service (root URL followed by the service path).
     */
    public static final String DEFAULT_BASE_URL = DEFAULT_ROOT_URL + "messaging/v1/";

    /**
     * The default service path of the service.
     */
    public static final String DEFAULT_SERVICE_PATH = "messaging/v1/";

    /**
     * The default batch path of the service.
     */
    public static final String DEFAULT_BATCH_PATH = "batch";

    /**
     * Constructor.
     *
     * <p>
     * Use {@link Builder} if you need to specify any of the optional parameters.
     * </p>
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer or {@code null} for none
     */
    public Messaging(HttpTransport transport, JsonFactory jsonFactory,
                     HttpRequestInitializer httpRequestInitializer) {
        // A shortcut for the common case: the client gets the default root URL, service path and
        // batch path set in the Builder constructor.
        this(new Builder(transport, jsonFactory, httpRequestInitializer));
    }

    /**
     * @param builder builder
     */
    Messaging(Builder builder) {
        // Package-private, so instances come only from the public constructor or Builder.build().
        // Both pass a builder that already holds the default URLs and batch path.
        super(builder);
    }

    /**
     * Every factory method below passes its new request through here. It applies the client-wide
     * request initializer, if one was set on the builder, before the request reaches the caller.
     * An override must keep the super call, or that initializer stops running.
     */
    @Override
    protected void initialize(AbstractGoogleClientRequest<?> httpClientRequest) throws IOException {
        super.initialize(httpClientRequest);
    }

    /**
     * Create a request for the method "clearNotification".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link ClearNotification#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link RequestClearNotification}
     * @return the request
     */
    public ClearNotification clearNotification(
            RequestClearNotification content) throws IOException {
        ClearNotification result = new ClearNotification(content);
        // Initialization happens before the request is returned. Values the caller sets afterwards
        // through the setters override those written by the request initializer.
        initialize(result);
        return result;
    }

    /**
     * POST to "clearNotification". The RequestClearNotification is serialized as the JSON body,
     * and the reply is parsed as ResponseBase. As a non-static inner class, it is always tied to
     * the Messaging instance that created it.
     */
    public class ClearNotification extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "clearNotification";

        /**
         * Create a request for the method "clearNotification".
         *
         * @param content the {@link RequestClearNotification}
         */
        protected ClearNotification(RequestClearNotification content) {
            // Messaging.this binds the request to this client's transport, root URL and service
            // path. The path resolves against the base URL, for example DEFAULT_ROOT_URL +
            // "messaging/v1/" + "clearNotification".
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        /**
         * Each setter below only narrows the return type, so calls can be chained without losing
         * the subclass. The cast always holds because the superclass setter returns this.
         */
        @Override
        public ClearNotification setAlt(String alt) {
            return (ClearNotification) super.setAlt(alt);
        }

        @Override
        public ClearNotification setFields(String fields) {
            return (ClearNotification) super.setFields(fields);
        }

        @Override
        public ClearNotification setKey(String key) {
            return (ClearNotification) super.setKey(key);
        }

        @Override
        public ClearNotification setOauthToken(String oauthToken) {
            return (ClearNotification) super.setOauthToken(oauthToken);
        }

        @Override
        public ClearNotification setPrettyPrint(Boolean prettyPrint) {
            return (ClearNotification) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public ClearNotification setQuotaUser(String quotaUser) {
            return (ClearNotification) super.setQuotaUser(quotaUser);
        }

        @Override
        public ClearNotification setUserIp(String userIp) {
            return (ClearNotification) super.setUserIp(userIp);
        }

        /**
         * Accepts any parameter name, including ones without a typed setter, and still returns the
         * subclass type for chaining.
         */
        @Override
        public ClearNotification set(String parameterName, Object value) {
            return (ClearNotification) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "doNotificationAction".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link DoNotificationAction#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link RequestNotificationAction}
     * @return the request
     */
    public DoNotificationAction doNotificationAction(
            RequestNotificationAction content) throws IOException {
        DoNotificationAction result = new DoNotificationAction(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "doNotificationAction" with a RequestNotificationAction body, parsed as
     * ResponseBase. It follows the same pattern as ClearNotification.
     */
    public class DoNotificationAction extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "doNotificationAction";

        /**
         * Create a request for the method "doNotificationAction".
         *
         * @param content the {@link RequestNotificationAction}
         */
        protected DoNotificationAction(RequestNotificationAction content) {
            // The body is serialized as JSON from the content object, so a null content sends a
            // POST without a body.
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        @Override
        public DoNotificationAction setAlt(String alt) {
            return (DoNotificationAction) super.setAlt(alt);
        }

        @Override
        public DoNotificationAction setFields(String fields) {
            return (DoNotificationAction) super.setFields(fields);
        }

        @Override
        public DoNotificationAction setKey(String key) {
            return (DoNotificationAction) super.setKey(key);
        }

        @Override
        public DoNotificationAction setOauthToken(String oauthToken) {
            return (DoNotificationAction) super.setOauthToken(oauthToken);
        }

        @Override
        public DoNotificationAction setPrettyPrint(Boolean prettyPrint) {
            return (DoNotificationAction) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public DoNotificationAction setQuotaUser(String quotaUser) {
            return (DoNotificationAction) super.setQuotaUser(quotaUser);
        }

        @Override
        public DoNotificationAction setUserIp(String userIp) {
            return (DoNotificationAction) super.setUserIp(userIp);
        }

        @Override
        public DoNotificationAction set(String parameterName, Object value) {
            return (DoNotificationAction) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "getTopic".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link GetTopic#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public GetTopic getTopic() throws IOException {
        GetTopic result = new GetTopic();
        initialize(result);
        return result;
    }

    /**
     * GET on "topic" with no body, parsed as ResponseGetTopic. It shares its path with Topic,
     * which POSTs to "topic", so only the HTTP method tells the two calls apart.
     */
    public class GetTopic extends MessagingRequest<ResponseGetTopic> {

        private static final String REST_PATH = "topic";

        /**
         * Create a request for the method "getTopic".
         */
        protected GetTopic() {
            // The content is null because a GET carries no body. Any extra data has to go through
            // set(...) as query parameters.
            super(Messaging.this, "GET", REST_PATH, null, ResponseGetTopic.class);
        }

        /**
         * Overridden only to make the HEAD variants public, since the superclass keeps them
         * protected. They are offered only on the two GET requests.
         */
        @Override
        public HttpRequest buildHttpRequestUsingHead() throws IOException {
            return super.buildHttpRequestUsingHead();
        }

        /**
         * The raw HttpResponse is returned as is; nothing is parsed into ResponseGetTopic.
         */
        @Override
        public HttpResponse executeUsingHead() throws IOException {
            return super.executeUsingHead();
        }

        @Override
        public GetTopic setAlt(String alt) {
            return (GetTopic) super.setAlt(alt);
        }

        @Override
        public GetTopic setFields(String fields) {
            return (GetTopic) super.setFields(fields);
        }

        @Override
        public GetTopic setKey(String key) {
            return (GetTopic) super.setKey(key);
        }

        @Override
        public GetTopic setOauthToken(String oauthToken) {
            return (GetTopic) super.setOauthToken(oauthToken);
        }

        @Override
        public GetTopic setPrettyPrint(Boolean prettyPrint) {
            return (GetTopic) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public GetTopic setQuotaUser(String quotaUser) {
            return (GetTopic) super.setQuotaUser(quotaUser);
        }

        @Override
        public GetTopic setUserIp(String userIp) {
            return (GetTopic) super.setUserIp(userIp);
        }

        @Override
        public GetTopic set(String parameterName, Object value) {
            return (GetTopic) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "sendAutoClipboard".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link SendAutoClipboard#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link AutoClipboard}
     * @return the request
     */
    public SendAutoClipboard sendAutoClipboard(AutoClipboard content) throws IOException {
        SendAutoClipboard result = new SendAutoClipboard(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "sendAutoClipboard" with an AutoClipboard body, parsed as ResponseBase.
     */
    public class SendAutoClipboard extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "sendAutoClipboard";

        /**
         * Create a request for the method "sendAutoClipboard".
         *
         * @param content the {@link AutoClipboard}
         */
        protected SendAutoClipboard(AutoClipboard content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        @Override
        public SendAutoClipboard setAlt(String alt) {
            return (SendAutoClipboard) super.setAlt(alt);
        }

        @Override
        public SendAutoClipboard setFields(String fields) {
            return (SendAutoClipboard) super.setFields(fields);
        }

        @Override
        public SendAutoClipboard setKey(String key) {
            return (SendAutoClipboard) super.setKey(key);
        }

        @Override
        public SendAutoClipboard setOauthToken(String oauthToken) {
            return (SendAutoClipboard) super.setOauthToken(oauthToken);
        }

        @Override
        public SendAutoClipboard setPrettyPrint(Boolean prettyPrint) {
            return (SendAutoClipboard) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public SendAutoClipboard setQuotaUser(String quotaUser) {
            return (SendAutoClipboard) super.setQuotaUser(quotaUser);
        }

        @Override
        public SendAutoClipboard setUserIp(String userIp) {
            return (SendAutoClipboard) super.setUserIp(userIp);
        }

        @Override
        public SendAutoClipboard set(String parameterName, Object value) {
            return (SendAutoClipboard) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "sendGenericPush".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link SendGenericPush#execute()} method to invoke the remote operation.
     *
     * @param content the {@link GenericPush}
     * @return the request
     */
    public SendGenericPush sendGenericPush(GenericPush content) throws IOException {
        SendGenericPush result = new SendGenericPush(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "sendGenericPush" with a GenericPush body, parsed as ResponseBase.
     */
    public class SendGenericPush extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "sendGenericPush";

        /**
         * Create a request for the method "sendGenericPush".
         *
         * @param content the {@link GenericPush}
         */
        protected SendGenericPush(GenericPush content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        @Override
        public SendGenericPush setAlt(String alt) {
            return (SendGenericPush) super.setAlt(alt);
        }

        @Override
        public SendGenericPush setFields(String fields) {
            return (SendGenericPush) super.setFields(fields);
        }

        @Override
        public SendGenericPush setKey(String key) {
            return (SendGenericPush) super.setKey(key);
        }

        @Override
        public SendGenericPush setOauthToken(String oauthToken) {
            return (SendGenericPush) super.setOauthToken(oauthToken);
        }

        @Override
        public SendGenericPush setPrettyPrint(Boolean prettyPrint) {
            return (SendGenericPush) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public SendGenericPush setQuotaUser(String quotaUser) {
            return (SendGenericPush) super.setQuotaUser(quotaUser);
        }

        @Override
        public SendGenericPush setUserIp(String userIp) {
            return (SendGenericPush) super.setUserIp(userIp);
        }

        @Override
        public SendGenericPush set(String parameterName, Object value) {
            return (SendGenericPush) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "sendNotifications".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link SendNotifications#execute()} method to invoke the remote
     * operation.
     *
     * @param content the {@link RequestNotification}
     * @return the request
     */
    public SendNotifications sendNotifications(RequestNotification content) throws IOException {
        SendNotifications result = new SendNotifications(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "sendNotifications" with a RequestNotification body, parsed as ResponseBase.
     */
    public class SendNotifications extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "sendNotifications";

        /**
         * Create a request for the method "sendNotifications".
         *
         * @param content the {@link RequestNotification}
         */
        protected SendNotifications(RequestNotification content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        @Override
        public SendNotifications setAlt(String alt) {
            return (SendNotifications) super.setAlt(alt);
        }

        @Override
        public SendNotifications setFields(String fields) {
            return (SendNotifications) super.setFields(fields);
        }

        @Override
        public SendNotifications setKey(String key) {
            return (SendNotifications) super.setKey(key);
        }

        @Override
        public SendNotifications setOauthToken(String oauthToken) {
            return (SendNotifications) super.setOauthToken(oauthToken);
        }

        @Override
        public SendNotifications setPrettyPrint(Boolean prettyPrint) {
            return (SendNotifications) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public SendNotifications setQuotaUser(String quotaUser) {
            return (SendNotifications) super.setQuotaUser(quotaUser);
        }

        @Override
        public SendNotifications setUserIp(String userIp) {
            return (SendNotifications) super.setUserIp(userIp);
        }

        @Override
        public SendNotifications set(String parameterName, Object value) {
            return (SendNotifications) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "sendPush".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link SendPush#execute()} method to invoke the remote operation.
     *
     * @param content the {@link Push}
     * @return the request
     */
    public SendPush sendPush(Push content) throws IOException {
        SendPush result = new SendPush(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "sendPush" with a Push body. SendPushGet uses the same path with GET and no body.
     */
    public class SendPush extends MessagingRequest<ResponseBase> {

        private static final String REST_PATH = "sendPush";

        /**
         * Create a request for the method "sendPush".
         *
         * @param content the {@link Push}
         */
        protected SendPush(Push content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseBase.class);
        }

        @Override
        public SendPush setAlt(String alt) {
            return (SendPush) super.setAlt(alt);
        }

        @Override
        public SendPush setFields(String fields) {
            return (SendPush) super.setFields(fields);
        }

        @Override
        public SendPush setKey(String key) {
            return (SendPush) super.setKey(key);
        }

        @Override
        public SendPush setOauthToken(String oauthToken) {
            return (SendPush) super.setOauthToken(oauthToken);
        }

        @Override
        public SendPush setPrettyPrint(Boolean prettyPrint) {
            return (SendPush) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public SendPush setQuotaUser(String quotaUser) {
            return (SendPush) super.setQuotaUser(quotaUser);
        }

        @Override
        public SendPush setUserIp(String userIp) {
            return (SendPush) super.setUserIp(userIp);
        }

        @Override
        public SendPush set(String parameterName, Object value) {
            return (SendPush) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "sendPush".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link SendPushGet#execute()} method to invoke the remote operation.
     *
     * @return the request
     */
    public SendPushGet sendPushGet() throws IOException {
        // Takes no content argument because this GET request sends no body.
        SendPushGet result = new SendPushGet();
        initialize(result);
        return result;
    }

    /**
     * GET on the same "sendPush" path that SendPush POSTs to, with no body. The server can only
     * tell them apart by method, and any data must go through set(...).
     */
    public class SendPushGet extends MessagingRequest<ResponseBase> {

        /**
         * This repeats SendPush.REST_PATH as a separate constant, so changing one leaves the other
         * pointing at the old path.
         */
        private static final String REST_PATH = "sendPush";

        /**
         * Create a GET request for the method "sendPush".
         */
        protected SendPushGet() {
            super(Messaging.this, "GET", REST_PATH, null, ResponseBase.class);
        }

        /**
         * Public for the same reason as on GetTopic; HEAD gives the response status and headers
         * without a parsed ResponseBase.
         */
        @Override
        public HttpRequest buildHttpRequestUsingHead() throws IOException {
            return super.buildHttpRequestUsingHead();
        }

        @Override
        public HttpResponse executeUsingHead() throws IOException {
            return super.executeUsingHead();
        }

        @Override
        public SendPushGet setAlt(String alt) {
            return (SendPushGet) super.setAlt(alt);
        }

        @Override
        public SendPushGet setFields(String fields) {
            return (SendPushGet) super.setFields(fields);
        }

        @Override
        public SendPushGet setKey(String key) {
            return (SendPushGet) super.setKey(key);
        }

        @Override
        public SendPushGet setOauthToken(String oauthToken) {
            return (SendPushGet) super.setOauthToken(oauthToken);
        }

        @Override
        public SendPushGet setPrettyPrint(Boolean prettyPrint) {
            return (SendPushGet) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public SendPushGet setQuotaUser(String quotaUser) {
            return (SendPushGet) super.setQuotaUser(quotaUser);
        }

        @Override
        public SendPushGet setUserIp(String userIp) {
            return (SendPushGet) super.setUserIp(userIp);
        }

        @Override
        public SendPushGet set(String parameterName, Object value) {
            return (SendPushGet) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "subscribe".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link Subscribe#execute()} method to invoke the remote operation.
     *
     * @param content the {@link RequestSubscribeToTopic}
     * @return the request
     */
    public Subscribe subscribe(RequestSubscribeToTopic content) throws IOException {
        Subscribe result = new Subscribe(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "subscribe" with a RequestSubscribeToTopic body. Unlike most calls here, the reply
     * is parsed as ResponseSubscribeToTopic, not ResponseBase.
     */
    public class Subscribe extends MessagingRequest<ResponseSubscribeToTopic> {

        private static final String REST_PATH = "subscribe";

        /**
         * Create a request for the method "subscribe".
         *
         * @param content the {@link RequestSubscribeToTopic}
         */
        protected Subscribe(RequestSubscribeToTopic content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseSubscribeToTopic.class);
        }

        @Override
        public Subscribe setAlt(String alt) {
            return (Subscribe) super.setAlt(alt);
        }

        @Override
        public Subscribe setFields(String fields) {
            return (Subscribe) super.setFields(fields);
        }

        @Override
        public Subscribe setKey(String key) {
            return (Subscribe) super.setKey(key);
        }

        @Override
        public Subscribe setOauthToken(String oauthToken) {
            return (Subscribe) super.setOauthToken(oauthToken);
        }

        @Override
        public Subscribe setPrettyPrint(Boolean prettyPrint) {
            return (Subscribe) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public Subscribe setQuotaUser(String quotaUser) {
            return (Subscribe) super.setQuotaUser(quotaUser);
        }

        @Override
        public Subscribe setUserIp(String userIp) {
            return (Subscribe) super.setUserIp(userIp);
        }

        @Override
        public Subscribe set(String parameterName, Object value) {
            return (Subscribe) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "topic".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link Topic#execute()} method to invoke the remote operation.
     *
     * @param content the {@link RequestManageTopic}
     * @return the request
     */
    public Topic topic(RequestManageTopic content) throws IOException {
        Topic result = new Topic(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "topic" with a RequestManageTopic body, parsed as ResponseManageTopic. It shares the
     * path with GetTopic.
     */
    public class Topic extends MessagingRequest<ResponseManageTopic> {

        private static final String REST_PATH = "topic";

        /**
         * Create a request for the method "topic".
         *
         * @param content the {@link RequestManageTopic}
         */
        protected Topic(RequestManageTopic content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseManageTopic.class);
        }

        @Override
        public Topic setAlt(String alt) {
            return (Topic) super.setAlt(alt);
        }

        @Override
        public Topic setFields(String fields) {
            return (Topic) super.setFields(fields);
        }

        @Override
        public Topic setKey(String key) {
            return (Topic) super.setKey(key);
        }

        @Override
        public Topic setOauthToken(String oauthToken) {
            return (Topic) super.setOauthToken(oauthToken);
        }

        @Override
        public Topic setPrettyPrint(Boolean prettyPrint) {
            return (Topic) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public Topic setQuotaUser(String quotaUser) {
            return (Topic) super.setQuotaUser(quotaUser);
        }

        @Override
        public Topic setUserIp(String userIp) {
            return (Topic) super.setUserIp(userIp);
        }

        @Override
        public Topic set(String parameterName, Object value) {
            return (Topic) super.set(parameterName, value);
        }

    }

    /**
     * Create a request for the method "topicdomain".
     *
     * This request holds the parameters needed by the messaging server.  After setting any optional
     * parameters, call the {@link Topicdomain#execute()} method to invoke the remote operation.
     *
     * @param content the {@link RequestManageTopicDomain}
     * @return the request
     */
    public Topicdomain topicdomain(RequestManageTopicDomain content) throws IOException {
        Topicdomain result = new Topicdomain(content);
        initialize(result);
        return result;
    }

    /**
     * POST to "topicdomain" with a RequestManageTopicDomain body, parsed as
     * ResponseManageTopicDomain.
     */
    public class Topicdomain extends MessagingRequest<ResponseManageTopicDomain> {

        private static final String REST_PATH = "topicdomain";

        /**
         * Create a request for the method "topicdomain".
         *
         * @param content the {@link RequestManageTopicDomain}
         */
        protected Topicdomain(RequestManageTopicDomain content) {
            super(Messaging.this, "POST", REST_PATH, content, ResponseManageTopicDomain.class);
        }

        @Override
        public Topicdomain setAlt(String alt) {
            return (Topicdomain) super.setAlt(alt);
        }

        @Override
        public Topicdomain setFields(String fields) {
            return (Topicdomain) super.setFields(fields);
        }

        @Override
        public Topicdomain setKey(String key) {
            return (Topicdomain) super.setKey(key);
        }

        @Override
        public Topicdomain setOauthToken(String oauthToken) {
            return (Topicdomain) super.setOauthToken(oauthToken);
        }

        @Override
        public Topicdomain setPrettyPrint(Boolean prettyPrint) {
            return (Topicdomain) super.setPrettyPrint(prettyPrint);
        }

        @Override
        public Topicdomain setQuotaUser(String quotaUser) {
            return (Topicdomain) super.setQuotaUser(quotaUser);
        }

        @Override
        public Topicdomain setUserIp(String userIp) {
            return (Topicdomain) super.setUserIp(userIp);
        }

        @Override
        public Topicdomain set(String parameterName, Object value) {
            return (Topicdomain) super.set(parameterName, value);
        }

    }

    /**
     * Builder for {@link Messaging}.
     */
    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        /**
         * Returns an instance of a new builder.
         *
         * @param transport HTTP transport
         * @param jsonFactory JSON factory
         * @param httpRequestInitializer HTTP request initializer or {@code null} for none
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
            // The root URL and service path are passed separately and joined into the base URL,
            // for example DEFAULT_ROOT_URL + "messaging/v1/". The final false means responses are
            // parsed as the bare JSON object, not unwrapped from a "data" envelope.
            super(
                    transport,
                    jsonFactory,
                    DEFAULT_ROOT_URL,
                    DEFAULT_SERVICE_PATH,
                    httpRequestInitializer,
                    false);
            // This runs after the superclass constructor, so it replaces whatever batch path that
            // constructor set. Batched requests then go to the root URL plus "batch".
            setBatchPath(DEFAULT_BATCH_PATH);
        }

        /** Builds a new instance of {@link Messaging}. */
        @Override
        public Messaging build() {
            // Each call creates a new client from the builder's current settings. Changing the
            // builder afterwards does not affect clients already built.
            return new Messaging(this);
        }

        /**
         * The Builder setters below narrow the return type for chaining. The cast holds because
         * each superclass setter returns this.
         */
        @Override
        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.setRootUrl(rootUrl);
        }

        @Override
        public Builder setServicePath(String servicePath) {
            return (Builder) super.setServicePath(servicePath);
        }

        @Override
        public Builder setBatchPath(String batchPath) {
            return (Builder) super.setBatchPath(batchPath);
        }

        @Override
        public Builder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            return (Builder) super.setHttpRequestInitializer(httpRequestInitializer);
        }

        @Override
        public Builder setApplicationName(String applicationName) {
            return (Builder) super.setApplicationName(applicationName);
        }

        @Override
        public Builder setSuppressPatternChecks(boolean suppressPatternChecks) {
            return (Builder) super.setSuppressPatternChecks(suppressPatternChecks);
        }

        @Override
        public Builder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
            return (Builder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
        }

        @Override
        public Builder setSuppressAllChecks(boolean suppressAllChecks) {
            return (Builder) super.setSuppressAllChecks(suppressAllChecks);
        }

        /**
         * Set the {@link MessagingRequestInitializer}.
         */
        public Builder setMessagingRequestInitializer(
                MessagingRequestInitializer messagingRequestInitializer) {
            // A typed shortcut for setGoogleClientRequestInitializer. Both write the same single
            // slot, so whichever is called last wins. The initializer set here receives every
            // request the client builds.
            return (Builder) super.setGoogleClientRequestInitializer(messagingRequestInitializer);
        }

        @Override
        public Builder setGoogleClientRequestInitializer(
                GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (Builder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }
    }
}
