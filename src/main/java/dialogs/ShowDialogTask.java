/*
 * Runs on the main thread, posted by ConfirmRequest, and shows the confirmation alert with
 * PositiveClick and NegativeClick bound to its task. It then records the dialog in DialogHelper so
 * that a timeout can dismiss it.
 */
package dialogs;

import android.app.Dialog;

import com.fenvolia.common.CallbackFuture;

class ShowDialogTask implements Runnable {
    ShowDialogTask(ConfirmRequest request, CallbackFuture.TimedTask.TimedCallbackTask task) {
        this.request = request;
        this.task = task;
    }

    final ConfirmRequest request;
    final CallbackFuture.TimedTask.TimedCallbackTask task;

    @Override
    public void run() {
        Dialog dialog = DialogHelper.showAlert(request.context,
                request.title,
                request.message,
                request.positiveText,
                request.negativeText,
                new PositiveClick(this),
                new NegativeClick(this)
        );
        // showAlert may return null, in which case null is recorded and there is nothing to
        // dismiss later.
        DialogHelper.setCurrentDialog(dialog);
    }
}
