package com.fenvolia.join.backend.messaging;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer;

import java.io.IOException;

/**
 * Messaging request initializer for setting properties like key and userIp.
 *
 * <p>
 * The simplest usage is to use it to set the key parameter:
 * </p>
 *
 * <pre>
    public static final GoogleClientRequestInitializer KEY_INITIALIZER =
          new MessagingRequestInitializer(KEY);
 * </pre>
 *
 * <p>
 * There is also a constructor to set both the key and userIp parameters:
 * </p>
 *
 * <pre>
    public static final GoogleClientRequestInitializer INITIALIZER =
          new MessagingRequestInitializer(KEY, USER_IP);
 * </pre>
 *
 * <p>
 * If you want to implement custom logic, extend
 * {@code MessagingRequestInitializer} and override the
 * {@link #initializeMessagingRequest(MessagingRequest)} method:
 * </p>
 *
 * <pre>
    public static final GoogleClientRequestInitializer INITIALIZER = new
    MessagingRequestInitializer() {
      {@literal @}Override
      public void initializeMessagingRequest(MessagingRequest<?> request) {
        // custom logic
      }
    };
 * </pre>
 *
 * <p>
 * Finally, to set the key and userIp parameters and insert custom logic, extend {@code
 * MessagingRequestInitializer} as above, but call the super implementation of
 * {@link #initializeMessagingRequest(MessagingRequest)}:
 * </p>
 *
 * <pre>
    public static final GoogleClientRequestInitializer INITIALIZER = new
    MessagingRequestInitializer(KEY, USER_IP) {
      {@literal @}Override
      public void initializeMessagingRequest(MessagingRequest<?> request) {
        super.initializeMessagingRequest(request);
        // custom logic
      }
    };
 * </pre>
 */
public class MessagingRequestInitializer extends CommonGoogleJsonClientRequestInitializer {

    /**
     * Initialize Messaging request using the settings provided in this class.
     *
     * <p> Default implementation does nothing. Overriding is allowed. </p>
     *
     * @param request Messaging request
     * @throws IOException I/O exception
     */
    protected void initializeMessagingRequest(MessagingRequest<?> request) throws IOException {
    }

    /**
     * Constructs a new {@link MessagingRequestInitializer} using a {@code null} key and userIp.
     */
    public MessagingRequestInitializer() {
    }

    /**
     * Final, so subclasses cannot skip the key and userIp step. Custom per-request logic belongs
     * in initializeMessagingRequest, which this method always calls afterwards.
     */
    @Override
    public final void initializeJsonRequest(AbstractGoogleJsonClientRequest<?> request) throws IOException {
        // This runs first, so key and userIp are already on the request when
        // initializeMessagingRequest runs. A subclass override can therefore read or replace them.
        super.initializeJsonRequest(request);
        // The cast assumes every request comes from a Messaging client. If this initializer is
        // registered on a client whose requests are not MessagingRequest, it throws
        // ClassCastException.
        initializeMessagingRequest((MessagingRequest<?>) request);
    }

    /**
     * Constructs a new {@link MessagingRequestInitializer} using the provided key and a
     * {@code null} userIp.
     *
     * @param key API key or {@code null} to leave it unspecified
     */
    public MessagingRequestInitializer(String key) {
        // Only the key is stored here. userIp stays null and is left out of every request this
        // initializer touches.
        super(key);
    }

    /**
     * Constructs a new {@link MessagingRequestInitializer} using the provided key and userIp.
     *
     * @param key API key or {@code null} to leave it unspecified
     * @param userIp user IP or {@code null} to leave it unspecified
     */
    public MessagingRequestInitializer(String key, String userIp) {
        // Both values are applied to every request the client builds, before the caller's own
        // setters run. A value set later on the request replaces them.
        super(key, userIp);
    }
}
