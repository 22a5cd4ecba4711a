package app.autoinput;

import android.content.Context;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.LatchedTask;

import accessibility.service.GestureAccessibilityService;

import util.function.Action;

/**
 * Future whose result is the ActionFireResult that the runner reports from the accessibility
 * service.
 */
public class AutoInputAction extends CallbackFuture<ActionFireResult, AutoInputAction.AutoInputActionParams> {
    public AutoInputAction(AutoInputActionRunner task) {
        super(task);
    }

    public static class AutoInputActionRunner extends LatchedTask<ActionFireResult, AutoInputActionParams> {
        public AutoInputActionRunner(AutoInputActionParams params) {
            super(params);
        }

        protected boolean runAction(AutoInputActionParams params) {
            // The result comes back through the callback and is passed on to setResult.
            GestureAccessibilityService.executeAction(params.context, params.element, params.getTimeOutMillis(), true, (Action<ActionFireResult>) result -> setResult(result));
            // Returns true right after dispatching the action; it does not wait for the result.
            return true;
        }

        @Override
        protected boolean doOnStart(AutoInputActionParams p) {
            return runAction(p);
        }


    }

    /**
     * Context and element handed to the accessibility service when the action runs.
     */
    public static class AutoInputActionParams extends TaskArgs {
        public Context context;
        public AutoInputElement element;

        public AutoInputActionParams(Context context, AutoInputElement element) {
            this.context = context;
            this.element = element;
        }

    }
}
