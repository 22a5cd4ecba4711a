/*
 * Adds static entry points for gestures, element actions and global actions to the base service.
 * All of them go through the static serviceInstance and the AutomationHelper, which
 * onServiceConnected sets and onDestroy clears. performGesture dispatches a gesture and blocks on
 * a CallbackFuture until the system calls back or the timeout expires. fireAction builds an
 * AutoInputElement from separate parameters, runs it as an AutoInputAction, and maps timeouts and
 * failures to ActionFireResult values. executeAction does not check whether the service is
 * enabled; it treats a NullPointerException from a missing helper as "not enabled".
 */
package accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.view.accessibility.AccessibilityNodeInfo;

import app.automation.AutomationHelper;
import app.autoinput.AutoInputAction;
import app.autoinput.AutoInputElement;
import util.function.Action;

import com.fenvolia.accessibility.util.ConstantsAutoInput;
import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public abstract class GestureAccessibilityService extends AutoInputAccessibilityService {
    /**
     * Null before connect and after destroy; getHelper callers then get a NullPointerException.
     */
    private static AutomationHelper helper;
    protected static GestureAccessibilityService serviceInstance;

    /**
     * Returns a failure result, without dispatching, below API 24, when no instance is running, or
     * when the service is not enabled. Otherwise it blocks up to timeoutMillis; a timeout is
     * thrown to the caller as a TimeoutException.
     */
    public static ActionFireResult performGesture(GestureDescription gestureDescription, int timeoutMillis) throws ExecutionException, TimeoutException {
        if (AndroidVersion.isBefore(24)) {
            return new ActionFireResult("Need Android 7 or above to dispatch gesture");
        }
        if (serviceInstance == null) {
            return new ActionFireResult("Accessibility service is not running.");
        }
        if (!isServiceEnabled(App.getContext())) {
            return new ActionFireResult("Accessibility Service not enabled");
        }
        return (ActionFireResult) CallbackFuture.getWithExceptionsStatic(timeoutMillis, new Action() {
            public void dispatch(final CallbackFuture.TimedTask.TimedCallbackTask task) {
                // A null handler makes the callbacks run on the main thread. Each callback
                // completes the task from a new thread.
                serviceInstance.dispatchGesture(gestureDescription, new AccessibilityService.GestureResultCallback() {
                    @Override
                    public void onCancelled(GestureDescription description) {
                        super.onCancelled(description);
                        new Thread() {
                            @Override
                            public void run() {
                                task.setResult(new ActionFireResult("Cancelled by system"));
                            }
                        }.start();

                    }

                    @Override
                    public void onCompleted(GestureDescription description) {
                        super.onCompleted(description);
                        new Thread() {
                            @Override
                            public void run() {
                                task.setResult(new ActionFireResult(true));
                            }
                        }.start();
                    }
                }, null);
            }

            @Override
            public void run(Object task) {
                dispatch((CallbackFuture.TimedTask.TimedCallbackTask) task);
            }
        });
    }

    private void setHelper(GestureAccessibilityService gestureAccessibilityService) {
        helper = new AutomationHelper(gestureAccessibilityService);
    }

    protected static AutomationHelper getHelper() {
        return helper;
    }


    /**
     * field becomes the element id, the element text, and a 1-based list position. For example,
     * "3" gives position 2, and a non-number gives -1 - 1 = -2. A positive wait blocks the calling
     * thread for that many milliseconds before the element is returned. status sets the ready
     * flag.
     */
    private static AutoInputElement buildAction(String command, String field, int id, String text, boolean log, String desc, int wait, boolean status) {
        AutoInputElement element = new AutoInputElement();
        element.setElementId(field);
        element.setElementText(field);
        int position = Util.parseInt(field, -1) - 1;
        element.setListPosition(position);
        element.setActionCode(id);
        element.setFieldType(command);
        element.setNearbyText(text);
        element.setTextToWrite(desc);
        element.setTaskerAction(log);
        element.setReady(status);
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return element;
    }

    public static ActionFireResult noServiceResult() {
        return new ActionFireResult(false, "noservice", "Accessibility service not running");
    }

    public static boolean isAccessibilityEnabled() {
        return isServiceEnabled(App.getContext());
    }

    public static void executeAction(Context context, AutoInputElement element, int timeoutMillis, boolean async, Action action) {
        // A NullPointerException from any source in this call is handled as "service not running":
        // the not-enabled notification is posted and action receives a failed result.
        try {
            getHelper().performAction(context, element, timeoutMillis, async, action);
        } catch (NullPointerException e) {
            notifyNotEnabled(context);
            if (action != null) action.run(new ActionFireResult(false));
        }
    }

    // status is accepted but not passed on to the element
    public static ActionFireResult fireAction(Context context, String command, String field, int id, int timeoutMillis, String text, boolean log, boolean status, String desc, int wait, boolean x) {
        // The final argument x is what sets the element's ready flag.
        AutoInputElement element = buildAction(command, field, id, text, log, desc, wait, x);
        return fireActionWithTimeout(context, element, timeoutMillis);
    }


    public static ActionFireResult fireActionWithTimeout(Context context, AutoInputElement element, int timeoutMillis) {
        // Returns noServiceResult without building an action when the service is not enabled.
        // Execution failures are wrapped in a result, and a timeout becomes a "timeout" failure
        // result.
        if (isAccessibilityEnabled()) {
            AutoInputAction.AutoInputActionParams params = new AutoInputAction.AutoInputActionParams(context, element);
            params.setTimeOutMillis(timeoutMillis);
            AutoInputAction action = new AutoInputAction(new AutoInputAction.AutoInputActionRunner(params));
            try {
                return (ActionFireResult) action.getWithExceptions();
            } catch (ExecutionException e) {
                return new ActionFireResult(e);
            } catch (TimeoutException e) {
                return new ActionFireResult(false, "timeout", "Action timed out");
            }
        } else return noServiceResult();
    }

    public static void performFocus(Context context, String desc, int timeoutMillis, int wait, boolean log) {
        // Runs a focus action with desc as the text to write and no field. The ActionFireResult is
        // discarded.
        if (!isAccessibilityEnabled()) return;
        fireAction(context, ConstantsAutoInput.ElementField.Focus.getStringValue(), null, AccessibilityNodeInfo.ACTION_FOCUS, timeoutMillis, null, log, true, desc, wait, false);
    }

    /**
     * Does nothing when the service is not enabled or not running.
     */
    public static void performBackAction() {
        // The static field is read once into a local, so the null check and the call use the same
        // reference.
        AccessibilityService service = serviceInstance;
        if (isAccessibilityEnabled() && service != null) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }

    public static void openNotifications() {
         AccessibilityService service = serviceInstance;
        if (isAccessibilityEnabled() && service != null){
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
        }
    }

    public void clearHelper() {
        helper = null;
    }

    protected void setServiceInstance(GestureAccessibilityService instance) {
        serviceInstance = instance;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first; then the helper and static instance are cleared so static
        // callers see the service as gone.
        super.onDestroy();
        clearHelper();
        setServiceInstance(null);
    }

    @Override
    protected void onServiceConnected() {
        // Base setup runs first; then the static instance and helper are set. Any earlier
        // not-enabled notification is cancelled by rebuilding it with the same fixed id.
        super.onServiceConnected();
        setServiceInstance(this);
        setHelper(this);
        buildNotEnabledNotification(this).cancel();
    }
}
