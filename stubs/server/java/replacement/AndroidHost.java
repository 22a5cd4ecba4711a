package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import replacement.playservices.ShadowGoogleSignInClient;

/**
 * Plays the part of the Android system that Robolectric leaves to its caller, for the tests and the start: it
 * creates, in turn, each activity and service of the app that the app starts, and hands the sign-in screen's answer (from the
 * sign-in stand-in) back to the activity that asked for it.
 */
public final class AndroidHost {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<Activity> activities = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<IntentService> intentServices = new ArrayList<>();
    private int startId;
    /** What the app started in other apps (a browser, a share chooser), which nothing answers here. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the activity as the launcher does and follows what it starts; returns the activity on top. */
    public Activity launch(Class<? extends Activity> launcher) throws Exception {
        return launch(launcher, new Intent(app, launcher));
    }

    /** Starts the activity with the intent (a shortcut's or a notification's) and follows what it starts. */
    public Activity launch(Class<? extends Activity> activity, Intent intent) throws Exception {
        add(Robolectric.buildActivity(activity, intent));
        step();
        return top();
    }

    /** Follows what the app starts until the condition holds for the activity on top, for about that many seconds at most. */
    public Activity runUntil(Predicate<Activity> condition, int seconds) throws Exception {
        for (int i = 0; i < Math.max(1, seconds * 50); i++) {
            step();
            if (top() != null && condition.test(top())) break;
            Thread.sleep(20);
        }
        return top();
    }

    private void add(ActivityController<?> controller) {
        controllers.add(controller);
        activities.add(controller.setup().get());
    }

    /**
     * Closes the activities that were started, as the system does when the app's task goes, so that none stays
     * subscribed to the app's events; and lets the work queues it started (a registration, say) end, for ten seconds
     * at most, so that none runs on into the next test's app.
     */
    public void close() throws InterruptedException {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app
            }
        }
        long end = System.currentTimeMillis() + 10_000;
        for (IntentService service : intentServices) {
            Looper queue = ReflectionHelpers.getField(service, "mServiceLooper");
            service.onDestroy();
            queue.getThread().join(Math.max(1, end - System.currentTimeMillis()));
        }
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) return activities.get(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void step() throws Exception {
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (ShadowGoogleSignInClient.isSignIn(next)) {
                answerSignIn();
            } else if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                add(Robolectric.buildActivity(type, next));
            } else {
                outside.add(next);
            }
            ShadowLooper.idleMainLooper();
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                Service service = Robolectric.buildService(type, next).create().startCommand(0, ++startId).get();
                if (service instanceof IntentService) intentServices.add((IntentService) service);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The sign-in screen answers the activity that started it, the newest one (Robolectric keeps one list of requests). */
    private void answerSignIn() throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(top()).getNextStartedActivityForResult();
        shadowOf(top()).receiveResult(request.intent, ShadowGoogleSignInClient.resultCode(app), ShadowGoogleSignInClient.answer(app));
    }
}
