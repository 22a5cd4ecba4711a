/*
 * Shows one-button Ok message dialogs. From the main thread it builds them at once; from other
 * threads it posts them through MainThreadPoster. createMessageDialog does the building, ignores a
 * null context and only logs exceptions from show. showMessageBlocking pairs the dialog with a
 * CallbackFuture whose TimedCallbackTask receives a null result when Ok is pressed.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.Util;
import util.function.Action;

public abstract class SimpleDialogs {


	/**
	 * Same as createMessageDialog; the posted runnable in showMessageOnMainThread calls it.
	 */
	static void showMessageNow(Context context, String title, String message, final Runnable onOk, final Runnable onCancel){
		createMessageDialog(context, title, message, onOk, onCancel);
	}

	public static void showMessage(Context context, String title, String message) {
		showMessageWithAction(context,title,message,null);
	}

	public static void showMessageWithAction(Context context, String title, String message, Runnable onOk) {
		showMessageOnMainThread(context, title, message, onOk,null);
	}

	public static void showMessageOnMainThread(final Context context, final String title, final String message, final Runnable onOk, final Runnable onCancel) {
		// Util.isMainThread picks the path. On the main thread the dialog is built at once instead
		// of being queued.
		if(Util.isMainThread()){
			createMessageDialog(context,title,message,onOk,onCancel);
		} else {
			new MainThreadPoster().post(new Runnable() {
				@Override
				public void run() {
					showMessageNow(context,title,message,onOk,onCancel);
				}
			});
		}
	}

	private static void createMessageDialog(Context context, String title, String message, final Runnable onOk, final Runnable onCancel) {
		// A null context skips the dialog entirely, so neither onOk nor onCancel runs.
		if (context == null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(onOk!=null){
					onOk.run();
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
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showMessageBlocking(final Context context, final String title, final String message) {
		final Action action = new Action() {
			public void handleRequest(final CallbackFuture.TimedTask.TimedCallbackTask task) {
				// Only Ok sets the result. The cancel callback passed here is null, so a
				// back-press cancel leaves the task without one.
				showMessageWithAction(context, title, message, new Runnable() {
					@Override
					public void run() {
						task.setResult(null);
					}
				});
			}

			@Override
			public void run(Object obj) {
				handleRequest((CallbackFuture.TimedTask.TimedCallbackTask) obj);
			}
		};
		CallbackFuture.getNoExceptionsStatic(40000, action);
	}


}
