package replacement.playservices;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import replacement.Replacements;

/**
 * Stand-in at the Play services boundary (no Play services app here): topic subscriptions go to the push service
 * replacement.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static FirebaseMessaging instance;

    @Implementation
    protected void __constructor__(FirebaseApp app, FirebaseInstanceIdInternal iid, Provider<?> userAgent, Provider<?> heartbeat,
                                   FirebaseInstallationsApi installations, TransportFactory transport, Subscriber subscriber) {
    }

    @Implementation
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseMessaging.class,
                    ReflectionHelpers.ClassParameter.from(FirebaseApp.class, null),
                    ReflectionHelpers.ClassParameter.from(FirebaseInstanceIdInternal.class, null),
                    ReflectionHelpers.ClassParameter.from(Provider.class, null),
                    ReflectionHelpers.ClassParameter.from(Provider.class, null),
                    ReflectionHelpers.ClassParameter.from(FirebaseInstallationsApi.class, null),
                    ReflectionHelpers.ClassParameter.from(TransportFactory.class, null),
                    ReflectionHelpers.ClassParameter.from(Subscriber.class, null));
        }
        return instance;
    }

    @Implementation
    public Task<Void> subscribeToTopic(String topic) {
        for (String token : ShadowFirebaseInstanceId.tokens()) Replacements.fcm().subscribe(token, topic);
        return Tasks.forResult(null);
    }
}
