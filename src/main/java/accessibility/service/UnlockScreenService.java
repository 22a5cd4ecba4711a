package accessibility.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.accessibility.activity.ActivityUnlockScreen;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;

public abstract class UnlockScreenService extends IntentService {
    protected UnlockScreenService() {
        super(null);
    }

    public static void launchUnlockScreen(Context c) {
        Intent unlock = new Intent(c, ActivityUnlockScreen.class);
        unlock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        c.startActivity(unlock);
    }

    /**
     * The broadcast future is created before the service starts so the unlock broadcast cannot be
     * missed. This call then blocks until it arrives, 6 seconds at most.
     */
    public static void requestUnlock(Context c) {
        //Start the service and wait for the screen unlocked action
        String result = "com.exampledev.touchlesschat.ACTION_SCREEN_UNLOCKED";
        CallbackFuture f = Util.waitForBroadcast(c, result, 6000);
        c.startService(new Intent(c, UnlockScreenService.class));
        f.getNoExceptions();
    }

}
