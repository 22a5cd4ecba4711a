package app.automation;

import android.content.Context;

import accessibility.service.GestureAccessibilityService;

import app.autoinput.AutoInputElement;

import com.fenvolia.common.tasker.ActionFireResult;

import util.function.Action;

/**
 * Performs AutoInput element actions through the connected accessibility service and hands the
 * result to a callback, either on the caller's thread or on a thread of its own.
 */
public class AutomationHelper {
    private final GestureAccessibilityService service;

    public AutomationHelper(GestureAccessibilityService service) {
        this.service = service;
    }

    public void performAction(Context context, AutoInputElement element, int timeoutMillis, boolean async, Action action) {
        final Context actionContext = context != null ? context : service;
        if (async) {
            new Thread(() -> perform(actionContext, element, timeoutMillis, action), "AutomationHelper").start();
        } else {
            perform(actionContext, element, timeoutMillis, action);
        }
    }

    private void perform(Context context, AutoInputElement element, int timeoutMillis, Action action) {
        ActionFireResult result = GestureAccessibilityService.fireActionWithTimeout(context, element, timeoutMillis);
        if (action != null) action.run(result);
    }
}
