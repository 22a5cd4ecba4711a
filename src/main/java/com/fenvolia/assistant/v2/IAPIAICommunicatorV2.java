/*
 * Lends short-lived Dialogflow v2 clients to a caller's block. Each for* default builds that
 * service's settings with the communicator's credentials provider, creates the client and passes
 * it to withClient. withClient runs the block and then shuts the client down in a finally, so a
 * client never outlives one call. When getCredentials returns null, the settings and the client
 * are null, and withClient throws ExceptionMissingDialogFlowField instead of running the block.
 * IOException from client creation is rethrown unchecked because a Function0 body cannot declare
 * it.
 */
package com.fenvolia.assistant.v2;

import com.google.api.gax.core.BackgroundResource;
import com.google.api.gax.core.CredentialsProvider;
import com.google.api.gax.rpc.ClientSettings;
import com.google.cloud.dialogflow.v2.ContextsClient;
import com.google.cloud.dialogflow.v2.ContextsSettings;
import com.google.cloud.dialogflow.v2.EntityTypesClient;
import com.google.cloud.dialogflow.v2.EntityTypesSettings;
import com.google.cloud.dialogflow.v2.IntentsClient;
import com.google.cloud.dialogflow.v2.IntentsSettings;
import com.google.cloud.dialogflow.v2.SessionsClient;
import com.google.cloud.dialogflow.v2.SessionsSettings;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public interface IAPIAICommunicatorV2 {
    /**
     * May return null, which makes every for* default fail with ExceptionMissingDialogFlowField
     * rather than create a client.
     */
    CredentialsProvider getCredentials();

    <T> T forSessions(Function1<? super SessionsClient, ? extends T> fun);

    <T> T forIntents(Function1<? super IntentsClient, ? extends T> fun);

    <T> T forEntityTypes(Function1<? super EntityTypesClient, ? extends T> fun);

    <T> T forContexts(Function1<? super ContextsClient, ? extends T> fun);

    /**
     * Static bodies for the interface methods. Each takes the communicator as an explicit first
     * argument so that implementations can delegate to them.
     */
    public static final class DefaultImpls {
        /**
         * Order matters: create the client, reject null, run the block, then shut down. The
         * block's result is returned only after shutdown has run, so the block must not keep the
         * client or hand it out.
         */
        private static <TBackgroundResource extends BackgroundResource, T> T withClient(IAPIAICommunicatorV2 communicator, Function0<? extends TBackgroundResource> clientFactory, Function1<? super TBackgroundResource, ? extends T> block) {
            TBackgroundResource resource = clientFactory.invoke();
            if (resource == null) {
                throw new ExceptionMissingDialogFlowField("client");
            }
            try {
                return block.invoke(resource);
            } finally {
                // Runs whether the block returns or throws, so a failing block still releases the
                // client; an exception from the block propagates after this.
                resource.shutdownNow();
            }
        }

        public static <T> T forSessions(final IAPIAICommunicatorV2 communicator, Function1<? super SessionsClient, ? extends T> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            return (T) withClient(communicator, new Function0<SessionsClient>() {
                @Override
                public final SessionsClient invoke() {
                    try {
                        SessionsSettings.Builder builder = SessionsSettings.newBuilder();
                        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder(...)");
                        // Yields null when the communicator has no credentials provider, and no
                        // client is created in that case.
                        SessionsSettings sessionsSettings = (SessionsSettings) getAuthenticated(communicator, builder);
                        if (sessionsSettings != null) {
                            return SessionsClient.create(sessionsSettings);
                        }
                        // withClient turns this null into ExceptionMissingDialogFlowField.
                        return null;
                    } catch (IOException exception) {
                        // Throws the IOException itself, unwrapped; the throw keyword only
                        // satisfies the compiler, since rethrow never returns.
                        throw rethrow(exception);
                    }
                }
            }, block);
        }

        /**
         * Same pattern as forSessions, with IntentsSettings and IntentsClient.
         */
        public static <T> T forIntents(final IAPIAICommunicatorV2 communicator, Function1<? super IntentsClient, ? extends T> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            return (T) withClient(communicator, new Function0<IntentsClient>() {
                @Override
                public final IntentsClient invoke() {
                    try {
                        IntentsSettings.Builder builder = IntentsSettings.newBuilder();
                        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder(...)");
                        IntentsSettings intentsSettings = (IntentsSettings) getAuthenticated(communicator, builder);
                        if (intentsSettings != null) {
                            return IntentsClient.create(intentsSettings);
                        }
                        return null;
                    } catch (IOException exception) {
                        throw rethrow(exception);
                    }
                }
            }, block);
        }

        /**
         * Same pattern as forSessions, with ContextsSettings and ContextsClient.
         */
        public static <T> T forContexts(final IAPIAICommunicatorV2 communicator, Function1<? super ContextsClient, ? extends T> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            return (T) withClient(communicator, new Function0<ContextsClient>() {
                @Override
                public final ContextsClient invoke() {
                    try {
                        ContextsSettings.Builder builder = ContextsSettings.newBuilder();
                        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder(...)");
                        ContextsSettings contextsSettings = (ContextsSettings) getAuthenticated(communicator, builder);
                        if (contextsSettings != null) {
                            return ContextsClient.create(contextsSettings);
                        }
                        return null;
                    } catch (IOException exception) {
                        throw rethrow(exception);
                    }
                }
            }, block);
        }

        /**
         * Same pattern as forSessions, with EntityTypesSettings and EntityTypesClient.
         */
        public static <T> T forEntityTypes(final IAPIAICommunicatorV2 communicator, Function1<? super EntityTypesClient, ? extends T> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            return (T) withClient(communicator, new Function0<EntityTypesClient>() {
                @Override
                public final EntityTypesClient invoke() {
                    try {
                        EntityTypesSettings.Builder builder = EntityTypesSettings.newBuilder();
                        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder(...)");
                        EntityTypesSettings entityTypesSettings = (EntityTypesSettings) getAuthenticated(communicator, builder);
                        if (entityTypesSettings != null) {
                            return EntityTypesClient.create(entityTypesSettings);
                        }
                        return null;
                    } catch (IOException exception) {
                        throw rethrow(exception);
                    }
                }
            }, block);
        }

        /**
         * Sets the credentials provider on the caller's builder and builds the settings, so the
         * builder is changed as a side effect. Returns null without touching the builder when
         * getCredentials returns null.
         */
        static <T extends ClientSettings<T>, B extends ClientSettings.Builder<T, B>> T getAuthenticated(IAPIAICommunicatorV2 communicator, ClientSettings.Builder<T, B> builder) throws IOException {
            CredentialsProvider credentials = communicator.getCredentials();
            if (credentials != null) {
                return builder.setCredentialsProvider(credentials).build();
            }
            return null;
        }

        // Passes a checked exception through a method that cannot declare it.
        private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
            // The cast to E is unchecked and erased, so the throwable leaves unchanged and
            // unwrapped. The RuntimeException return type lets callers write throw rethrow(e).
            throw (E) thrown;
        }
    }
}
