package signin;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import util.function.Action;

/**
 * Sign-ins of this app run: the last one is kept, and a listener gets it when it subscribes and
 * every later one.
 */
public final class EventBus2 {
    private static final BehaviorSubject<SignInEvent> signIns = BehaviorSubject.create();

    private EventBus2() {
    }

    public static void post(SignInEvent event) {
        signIns.onNext(event);
    }

    /**
     * The last sign-in, or null when there was none since the app started.
     */
    public static SignInEvent getLast() {
        return signIns.getValue();
    }

    public static SignInEvent getLastSignIn() {
        return getLast();
    }

    public static Disposable subscribe(Action<SignInEvent> listener) {
        return signIns.subscribe(listener::run);
    }
}
