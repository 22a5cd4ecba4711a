/*
 * An AsyncTask base that starts on construction. It can first show a progress dialog; once the
 * background work finishes, it dismisses the dialog and passes the result to a callback.
 * Subclasses supply doInBackground.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.os.AsyncTask;

import util.function.Action;

import dialogs.ProgressHelper;

public abstract class ProgressDialogTask extends AsyncTask<Void, Void, Object> {
    private Action callback;
    private Activity context;
    /**
     * Stays null when no message was given, so there is no dialog to dismiss.
     */
    ProgressHelper dialog;

    public ProgressDialogTask(Activity context, String message, Action callback) {
        this.context = context;
        this.callback = callback;
        // A dialog is shown only for a non-null message; the title text is fixed.
        if (message != null) {
            this.dialog = ProgressHelper.showProgress(context, "Please wait...", message);
        }
        execute();
    }

    /**
     * No activity and no message, so no dialog is shown and only the callback runs.
     */
    public ProgressDialogTask(Action callback) {
        this((Activity) null, (String) null, callback);
    }

    /**
     * The dialog is dismissed before the callback runs; a null callback discards the result.
     */
    @Override
    protected void onPostExecute(Object result) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.run(result);
        }
    }
}
