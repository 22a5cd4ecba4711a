package app.automation;

import android.content.Context;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.service.GestureAccessibilityService;

import app.autoinput.AutoInputElement;

import com.fenvolia.common.tasker.ActionFireResult;

import java.util.List;

import util.function.Action;

/**
 * Performs AutoInput element actions through the connected accessibility service and hands the
 * result to a callback, either on the caller's thread or on a thread of its own.
 */
public class AutomationHelper {
    private static final String ACTION_FAILED = "Action failed";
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
        long end = System.currentTimeMillis() + timeoutMillis;
        ActionFireResult result = act(element);
        // Until the timeout ends, an element that isn't there yet is looked for again.
        while (!result.success && !ACTION_FAILED.equals(result.errorCode) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            result = act(element);
        }
        if (action != null) action.run(result);
    }

    /**
     * Finds the element in the active window, by its view id or else by its text, and performs its action on the
     * first match, with its text to write where it has one.
     */
    private ActionFireResult act(AutoInputElement element) {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root == null) return new ActionFireResult("No active window");
        List<AccessibilityNodeInfo> nodes = element.getElementId() != null
                ? root.findAccessibilityNodeInfosByViewId(element.getElementId())
                : root.findAccessibilityNodeInfosByText(element.getElementText());
        if (nodes == null || nodes.isEmpty()) return new ActionFireResult("Element not found");
        Bundle arguments = null;
        if (element.getTextToWrite() != null) {
            arguments = new Bundle();
            arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, element.getTextToWrite());
        }
        if (!nodes.get(0).performAction(element.getActionCode(), arguments)) return new ActionFireResult(ACTION_FAILED);
        return new ActionFireResult();
    }
}
