/*
 * Same as ItemsLoader, but for loadItemsNoExceptions: it shows the dialog with an
 * ItemsRunnableNoExceptions that completes the received TimedCallbackTask.
 */
package dialogs;

import android.content.Context;

import com.fenvolia.common.CallbackFuture;
import util.function.Action;

class ItemsLoaderNoExceptions implements Action {
	final MultiChoiceDialog dialog;

	ItemsLoaderNoExceptions(MultiChoiceDialog enclosing, Context context) {
		this.dialog = enclosing;
		this.context = context;
	}

	public void handleRequest(final CallbackFuture.TimedTask.TimedCallbackTask task) {
		this.dialog.showWithOk(new ItemsRunnableNoExceptions(this, task));
	}

	/**
	 * ItemsRunnableNoExceptions reads this as the filterSafe context.
	 */
	final Context context;

	@Override
	public void run(Object obj) {
		handleRequest((CallbackFuture.TimedTask.TimedCallbackTask) obj);
	}
}
