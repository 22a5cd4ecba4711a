/*
 * Ok runnable for loadItems: it passes the dialog's current items and a CheckedFilter to
 * Predicates.filterSafe and sets the outcome as the task's result.
 */
package dialogs;

import com.fenvolia.common.CallbackFuture;
import com.fenvolia.common.Predicates;

class ItemsRunnable implements Runnable {
	final ItemsLoader loader;

	ItemsRunnable(ItemsLoader itemsLoader, CallbackFuture.TimedTask.TimedCallbackTask task) {
		this.loader = itemsLoader;
		this.task = task;
	}

	final CallbackFuture.TimedTask.TimedCallbackTask task;

	@Override
	public void run() {
		this.task.setResult(Predicates.filterSafe(this.loader.context, this.loader.dialog.getItems(), new CheckedFilter(this)));
	}
}
