package com.fenvolia.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message with three buttons: the first choice is the positive button, the second the negative
 * and the third the neutral one. Must be called on the main thread.
 */
public abstract class Dialog3Choices {

	/**
	 * Back or an outside touch runs onCancel, which may be null.
	 */
	public static void show(Context context, String title, String message, String first, String second, String third, final Runnable onFirst, final Runnable onSecond, final Runnable onThird, final Runnable onCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(first, (dialog, which) -> onFirst.run());
		builder.setNegativeButton(second, (dialog, which) -> onSecond.run());
		builder.setNeutralButton(third, (dialog, which) -> onThird.run());
		builder.setOnCancelListener(dialog -> {
			if (onCancel != null)
				onCancel.run();
		});
		builder.show();
	}
}
