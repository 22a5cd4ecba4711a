/*
 * Shows alert dialogs with yes and no buttons and optional callbacks, plus askConfirm, which
 * blocks for a Boolean answer. askConfirm wraps its parameters in a ConfirmTaskHandler inside a
 * ConfirmTask. When the handler starts, runConfirm posts a dialog to the main thread whose buttons
 * set the task's result to TRUE or FALSE, and getNoExceptions waits for that result. Each
 * showMessage overload fills one more argument with null or false and passes on, ending in
 * showMessageWithOptions.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.LatchedTask;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.Util;

public abstract class MessageDialogs {
	private static class ConfirmTask extends CallbackFuture {
		public static class ConfirmTaskHandler extends LatchedTask {

			public ConfirmTaskHandler(
					ConfirmTaskParams args) {
				super(args);
			}
			/**
			 * Returns true as soon as the dialog is posted, before the user answers; the answer
			 * arrives later through setResult.
			 */
			protected boolean runConfirm(final ConfirmTaskParams params) {
				MainThreadPoster poster = new MainThreadPoster();
				poster.post(new Runnable() {
					@Override
					public void run() {
						// No cancel callback is passed, so dismissing the dialog with back or an
						// outside touch sets no result.
						showMessageWithNegative(params.context, ConfirmTaskParams.getTitle(params), ConfirmTaskParams.getMessage(params), new Runnable() {
							@Override
							public void run() {
								setResult(Boolean.TRUE);
								}
							}, new Runnable() {
							@Override
							public void run() {
								setResult(Boolean.FALSE);
							}
							});
						}
					});
				
				return true;
			}
			@Override
			protected boolean doOnStart(TaskArgs args) {				
				return runConfirm((ConfirmTaskParams) args);
				}
			}
		public static class ConfirmTaskParams extends TaskArgs {
				public Context context;
				private String title;
				/**
				 * Static accessors let the handler read the private fields through the params
				 * object.
				 */
				static String getTitle(ConfirmTaskParams confirmTaskParams) {
					return confirmTaskParams.title;
				}
				static CharSequence getMessage(ConfirmTaskParams confirmTaskParams) {
					return confirmTaskParams.message;
					}
				public ConfirmTaskParams(Context context, final String title, final CharSequence message) {
						this.context = context;
						this.title = title;
						this.message = message;
						}
				private CharSequence message;
			}
		public ConfirmTask(ConfirmTaskHandler confirmTaskHandler) {
			super(confirmTaskHandler);
		}
		}
	public static Boolean askConfirm(Context context, final String title, final CharSequence message) {
		ConfirmTask confirmTask = new ConfirmTask(new ConfirmTask.ConfirmTaskHandler(new ConfirmTask.ConfirmTaskParams(context, title, message)));
		// The result is whatever getNoExceptions returns, which the buttons in runConfirm set to a
		// Boolean.
		return (Boolean) confirmTask.getNoExceptions();
	}
	public static void showMessage(Context context, final String title, final CharSequence message, final Runnable runnable) {
		showMessageWithNegative(context, title, message, runnable, null);
	}
	public static void showMessageWithNegative(Context context, final String title, final CharSequence message, final Runnable runnable, final Runnable negative){
		showMessageWithCancel(context, title, message, runnable, negative, null);
	}
	public static void showMessageWithCancel(Context context, final String title, final CharSequence message, final Runnable runnable, final Runnable negative, final Runnable cancel){
		showMessageWithOptions(context, title, message, runnable, negative, cancel, false);
	}
	public static void showMessageWithOptions(Context context, final String title, final CharSequence message, final Runnable runnable, final Runnable negative, final Runnable cancel, boolean html){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// With html true the message is turned into a String and parsed as HTML markup, so any
		// styling spans in a CharSequence message are lost.
		builder.setMessage(html ? Html.fromHtml(message.toString()) : message);
		builder.setPositiveButton(LogLevels.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// runnable has no null check, unlike negative and cancel, so a positive callback
				// is required.
				runnable.run();				
			}});
		builder.setNegativeButton(LogLevels.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (negative != null)
					negative.run();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancel != null)
					cancel.run();
				
			}
		});
		// The cancel callback is handed to Util.showDialog as well as to the cancel listener
		// above.
		Util.showDialog(builder, cancel);
		
	}
}
