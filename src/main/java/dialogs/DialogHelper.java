/*
 * Builds and shows two-button alert dialogs and offers a blocking confirmation that returns the
 * answer as a Boolean. confirmWithTimeout hands a ConfirmRequest to CallbackFuture, which leads to
 * ShowDialogTask showing the dialog on the main thread. That task stores the shown dialog in
 * currentDialog so that a timeout can dismiss it, and the field is cleared when the wait ends.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public abstract class DialogHelper {
		/**
		 * Written by ShowDialogTask on the main thread and read by the waiting caller; it holds
		 * only the most recently recorded dialog.
		 */
		private static Dialog currentDialog;
		static void setCurrentDialog(final Dialog dialog) {
				currentDialog = dialog;
				}

		public static AlertDialog showAlert(Context context, final String title, final String message, final String positive, final String negative, final Runnable onYes, final Runnable onNo) {
				return createAlert(context, title, message, positive, negative, onYes, onNo, null);
				}
		/**
		 * onYes is run without a null check, while onNo and onCancel may be null.
		 */
		public static AlertDialog createAlert(Context context, final String title, final String message, final String positive, final String negative, final Runnable onYes, final Runnable onNo, final Runnable onCancel) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
		
						@Override
						public void onClick(DialogInterface dialog, int which) {
								onYes.run();
								}
						});
				builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
								if (onNo != null)
										onNo.run();
								}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
						@Override
						public void onCancel(DialogInterface dialog) {
								if (onCancel != null)
										onCancel.run();
								
								}
						});
				try {
						// A BadTokenException, raised when the context's window can no longer host
						// a dialog, yields null instead of a crash, so callers must handle a null
						// dialog.
						return builder.show();
				} catch (final WindowManager.BadTokenException e) { return null; }
				}
		public static Boolean confirm(Context context, final String title, final String message, final String positive, final String negative) {
				return confirmWithTimeout(context, title, message, positive, negative, 20000);
				}
		
		/**
		 * Returns TRUE or FALSE according to the clicked button, or null on timeout or failure.
		 * Cancelling the dialog sets no result, because showAlert passes no cancel callback.
		 */
		public static Boolean confirmWithTimeout(Context context, final String title, final String message, final String positive, final String negative, final int timeout) {
			try {					
			return (Boolean) CallbackFuture.getWithExceptionsStatic(timeout, new ConfirmRequest(context, title, message, positive, negative));
			}		
			catch (TimeoutException e) {
				// Closes the dialog still on screen, since nothing waits for its answer any more.
				Util.dismissDialog(currentDialog);
				return null;
				} catch (ExecutionException e) {
				Util.handleException(context, e);
				return null;
				} finally {
				// Cleared on every exit path so a later timeout can't dismiss a dialog left over
				// from this call.
				currentDialog = null;
				}
			}	
		}
