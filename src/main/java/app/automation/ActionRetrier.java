/*
 * Passes an action to a Transformer on a background thread again and again until that call returns
 * true. It pauses between attempts for a delay read from preferences.
 */
package app.automation;

import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.SharedPrefs;

import util.function.Transformer;

import com.fenvolia.common.action.Action;

import preferences.PreferenceKeys;

public class ActionRetrier extends Thread {
    private Action action;
    private Transformer caller;

    public ActionRetrier(Action action, Transformer caller) {
        this.action = action;
        this.caller = caller;
    }

    /**
     * Falls back to 1000 when the preference is unset.
     */
    public static Integer getRetryDelay() {
        return SharedPrefs.getIntById(App.getContext(), PreferenceKeys.actionRetryDelay, 1000);
    }

    public static void log(String msg){
        Log.v("ACTION RETRIER", msg);
    }

    @Override
    public void run() {
        boolean shouldKeepTrying = true;
        while (shouldKeepTrying){
            try {
                log("Retrying");
                try {
                    // A false result or a thrown exception keeps the loop going. Only true stops
                    // it, and even then the thread sleeps one more delay before the loop ends.
                    boolean success = (boolean) caller.call(action);
                    shouldKeepTrying = !success;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                log("Should keep trying: " + shouldKeepTrying);
                Thread.sleep(getRetryDelay());
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
