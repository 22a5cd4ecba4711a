/*
 * Ok runnable for loadItemsNoExceptions: it filters the dialog's items through
 * Predicates.filterSafe with a CheckedFilterNoExceptions and stores the outcome in the task.
 */
package dialogs;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Predicates;

class ItemsRunnableNoExceptions implements Runnable {
	final ItemsLoaderNoExceptions loader;

	ItemsRunnableNoExceptions(ItemsLoaderNoExceptions itemsLoader, CallbackFuture.TimedTask.TimedCallbackTask task) {
		this.loader = itemsLoader;
		this.task = task;
	}

	final CallbackFuture.TimedTask.TimedCallbackTask task;

	@Override
	public void run() {
		this.task.setResult(Predicates.filterSafe(this.loader.context, this.loader.dialog.getItems(), new CheckedFilterNoExceptions(this)));
	}
}
