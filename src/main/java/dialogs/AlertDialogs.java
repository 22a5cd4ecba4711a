/*
 * Shows Ok/Cancel alert dialogs and offers askConfirmation, which turns one into a Boolean answer.
 * buildMessageDialog sends the same onCancel to the Cancel button and to a back-press or
 * outside-touch cancel. showDialogWithCancel shows that dialog, and if the window token is gone it
 * runs onCancel. askConfirmation wraps a ConfirmationWorker in a ConfirmationTask; the worker
 * posts the dialog through MainThreadPoster and reports TRUE or FALSE with setResult from the
 * button callbacks. showCallbackDialog builds the same kind of dialog, but its Action callbacks
 * also receive the DialogInterface.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.LatchedTask;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.TaskArgs;
import util.function.Action;

public abstract class AlertDialogs {

	/**
	 * onOk is run with no null check, so callers must pass one. onCancel may be null; then Cancel
	 * and a back-press cancel only close the dialog.
	 */
	static AlertDialog.Builder buildMessageDialog(Context context, String title, String message, final Runnable onOk, final Runnable onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onOk.run();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(onCancel!=null){
					onCancel.run();
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(onCancel!=null){
					onCancel.run();
				}
			}
		});
		return builder;
	}

	/**
	 * Ok leads to TRUE. Cancel, a back-press cancel and a BadTokenException inside
	 * showDialogWithCancel all run the FALSE runnable. The value getNoExceptions hands back is
	 * cast to Boolean.
	 */
	public static Boolean askConfirmation(final Context context, final String title, final String message){
		ConfirmationTask.ConfirmationParams confirmationParams = new ConfirmationTask.ConfirmationParams(context, title, message);
		ConfirmationTask confirmationTask = new ConfirmationTask(new ConfirmationTask.ConfirmationWorker(confirmationParams));
		return (Boolean)confirmationTask.getNoExceptions();
	}

	private static class ConfirmationTask extends CallbackFuture {

		public static class ConfirmationParams extends TaskArgs {

			public Context context;
			private String message;
			private String title;
			public ConfirmationParams(Context context,String title,String message){
				this.context = context;
				this.title = title;
				this.message = message;
			}

			static String getMessage(ConfirmationParams paramsMap) {
				return paramsMap.message;
			}

			static String getTitle(ConfirmationParams paramsMap) {
				return paramsMap.title;
			}
		}

		public static class ConfirmationWorker extends LatchedTask {
			public ConfirmationWorker(ConfirmationParams params) {
				super(params);
			}

			@Override
			protected boolean doOnStart(com.fenvolia.common.TaskArgs params) {
				return runConfirmation((ConfirmationParams) params);
			}

			protected boolean runConfirmation(final ConfirmationParams params) {
				// The dialog is built inside the posted runnable rather than on the calling
				// thread, and the user's answer reaches the task only through setResult.
				new MainThreadPoster().post(new Runnable() {
					@Override
					public void run() {
						showDialogWithCancel(params.context, ConfirmationParams.getTitle(params), ConfirmationParams.getMessage(params), new Runnable(){
							@Override
							public void run() {
								setResult(Boolean.TRUE);
							}

						},new Runnable() {
							@Override
							public void run() {
								setResult(Boolean.FALSE);
							}

						});
					}
				});
				// This return value carries no answer; the TRUE or FALSE comes later through
				// setResult.
				return true;
			}
		}

		public ConfirmationTask(ConfirmationWorker promptRunner) {
			super(promptRunner);
		}
	}

	public static void showDialog(Context context, String title, String message, Runnable onOk) {
		// A null onCancel leaves Cancel and back-press with no callback beyond closing.
		showDialogWithCancel(context, title, message, onOk,null);
	}

	/**
	 * BadTokenException means the window the dialog would attach to is gone; it is logged and
	 * onCancel runs, as for a cancel.
	 */
	public static void showDialogWithCancel(Context context, String title, String message, Runnable onOk, Runnable onCancel){
		AlertDialog.Builder builder = AlertDialogs.buildMessageDialog(context, title, message, onOk, onCancel);
		try {
			builder.show();
		} catch (WindowManager.BadTokenException e) {
			Log.v("AUTODIALOG", "Exception showing. Window already closed?");
			if (onCancel != null) onCancel.run();
		}
	}

	/**
	 * Unlike buildMessageDialog, both callbacks are Actions that get the DialogInterface, and a
	 * BadTokenException from show is not caught here. onOk must be non-null; onCancel may be null.
	 */
	public static void showCallbackDialog(Context context, String title, String message, final Action onOk, final Action onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onOk.run(dialog);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onCancel != null) {
					onCancel.run(dialog);
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onCancel != null) {
					onCancel.run(dialog);
				}
			}
		});
		builder.show();
	}


}
