package setup;

import android.content.Context;

import com.fenvolia.common.App;

/**
 * Makes the app available to the shared code when a screen of it starts: its static instance is
 * the application of the screen's context.
 */
public abstract class ContextSetup {
    public static void init(Context context) {
        if (App.instance == null && context.getApplicationContext() instanceof App) {
            App.instance = (App) context.getApplicationContext();
        }
    }
}
