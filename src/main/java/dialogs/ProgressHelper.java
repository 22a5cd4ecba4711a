/*
 * Shows and dismisses an indeterminate ProgressDialog, sending every dialog operation through one
 * MainThreadPoster so callers can use it from any thread. The static factories create a helper,
 * set cancelability, queue the show and return the helper at once, before any dialog exists.
 * dismiss, dismissWith and setMessageText are queued through the same poster and act on whatever
 * progressDialog holds when they run.
 */
package dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.StringIds;
import com.fenvolia.common.Util;

public class ProgressHelper {
	private ProgressDialog progressDialog;
	private MainThreadPoster handler = new MainThreadPoster();
	/**
	 * Read inside the queued show, so the factories set it before posting.
	 */
	private boolean cancelable;

	private void dismissProgress(Runnable onFinish) {
		Util.dismissDialog(this.progressDialog);
		// onFinish runs after the dismiss call even when the show failed and progressDialog is
		// null.
		if (onFinish != null) onFinish.run();
	}

	private void setProgressMessage(String message) {
		if (this.progressDialog != null) this.progressDialog.setMessage(message);
	}

	private void showProgressDialog(Context context, String title, String message) {
		try {
			// The true argument makes the progress indeterminate, with no percentage.
			this.progressDialog = ProgressDialog.show(context, title, message, true,cancelable);
		} catch (WindowManager.BadTokenException e) {
			// On a dead window the field stays null; setProgressMessage checks for that.
			Log.v("Dialog", e.toString());
		}
	}

	public static ProgressHelper showProgress(Context context, String title, String message) {
		return showProgressCancellable(context,title,message,false);
	}

	public static ProgressHelper showProgressCancellable(Context context, String title, String message,boolean cancelable) {
		ProgressHelper progress = new ProgressHelper();
		progress.setCancelable(cancelable);
		return progress.showProgressAsync(context, title, message);
	}

	private ProgressHelper showProgressAsync(final Context context, final String title, final String message) {
		this.handler.post(()->showProgressDialog(context, title, message));
		return this;
	}

	public static ProgressHelper showProgressWithTitle(Activity context, String message) {
		return showProgressCancellable(context, context.getString(StringIds.progressTitle), message,false);
	}

	public static ProgressHelper showProgressWithTitleCancellable(Activity context, String message,boolean cancelable) {
		return showProgressCancellable(context, context.getString(StringIds.progressTitle), message,cancelable);
	}

	public void dismiss() {
		dismissWith(null);
	}

	public void dismissWith(Runnable onFinish) {
		this.handler.post(()-> dismissProgress(onFinish));
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setMessageText(String message) {
		this.handler.post(()-> setProgressMessage(message));
	}
}
