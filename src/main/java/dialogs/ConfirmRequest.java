/*
 * Carries the text for a yes/no confirmation. When run with a TimedCallbackTask, it posts a
 * ShowDialogTask to the main thread so the dialog is shown there, and the task later receives the
 * user's answer through PositiveClick or NegativeClick.
 */
package dialogs;

import android.content.Context;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;

import util.function.Action;

class ConfirmRequest implements Action {
    final Context context;
    final String title;
    final String message;
    final String positiveText;
    final String negativeText;

    ConfirmRequest(final Context context, final String title, final String message, final String positiveText, final String negativeText) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    public void onResult(CallbackFuture.TimedTask.TimedCallbackTask task) {
        MainThreadPoster poster = new MainThreadPoster();
        poster.post(new ShowDialogTask(this, task));
    }

    @Override
    public void run(Object result) {
        // The argument must be a TimedCallbackTask, otherwise the cast throws ClassCastException.
        onResult((CallbackFuture.TimedTask.TimedCallbackTask) result);
    }
}
