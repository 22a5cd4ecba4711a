package com.fenvolia.join.start;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.fenvolia.join.util.DeviceUtil;
import replacement.AndroidHost;
import replacement.playservices.ShadowGoogleSignInClient;
import replacement.playservices.ShadowGooglePlayServicesUtilLight;

/**
 * The app's start on this machine (not a test): Robolectric is the Android host. It creates the
 * Application class named in the manifest, starts the launcher activity, prints the visible text
 * of the screen and writes a PNG screenshot to target/start/screen.png. A fresh install shows the product tour; with
 * an account for the sign-in stand-in (environment JOIN_SIGNIN_ACCOUNT) the tour's sign-in is tapped, the device
 * registers and the tour is paged through to the main screen, as a new user would.
 */
public class StartApp {
    static final String LAUNCHER = "com.fenvolia.join.activity.ActivityMain";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure f : result.getFailures()) {
            System.err.println("start failed: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi",
            shadows = {ShadowGoogleSignInClient.class, ShadowGooglePlayServicesUtilLight.class})
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(LAUNCHER);
            Context context = ApplicationProvider.getApplicationContext();
            // the app's backend and push service are the replacement servers of stubs/server on this machine
            replacement.Replacements.start(context);
            String account = System.getenv("JOIN_SIGNIN_ACCOUNT");
            if (account != null && !account.isEmpty()) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ShadowGoogleSignInClient.SETTING_ACCOUNT, account).commit();
            }
            AndroidHost host = new AndroidHost();
            Activity activity = host.launch(launcher);
            View signIn = activity.findViewById(context.getResources().getIdentifier("sign_in_button", "id", context.getPackageName()));
            if (account != null && !account.isEmpty() && signIn != null) {
                // the user taps sign-in, waits for the registration and pages through the tour to its end
                ((ViewGroup) signIn).getChildAt(0).performClick(); // the button that the sign-in button holds
                int next = context.getResources().getIdentifier("nextButton", "id", context.getPackageName());
                int done = context.getResources().getIdentifier("doneButton", "id", context.getPackageName());
                int revealed = context.getResources().getIdentifier("revealedLayout", "id", context.getPackageName());
                activity = host.runUntil(a -> DeviceUtil.hasDeviceId() && a.findViewById(revealed) != null
                        && a.findViewById(revealed).getVisibility() == View.VISIBLE, 30);
                for (int i = 0; i < 10 && activity.findViewById(done) != null && activity.findViewById(done).getVisibility() != View.VISIBLE; i++) {
                    activity.findViewById(next).performClick();
                    activity = host.runUntil(a -> true, 1);
                }
                if (activity.findViewById(done) != null) activity.findViewById(done).performClick();
                activity = host.runUntil(a -> a.getClass() == launcher, 10);
            }
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("=== screen of " + activity.getClass().getName() + " ===");
            printText(root);
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start/screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }

        private static void printText(View view) {
            // hidden, or off the screen (the tour's next page)
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    System.out.println(text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printText(group.getChildAt(i));
                }
            }
        }
    }
}
