/*
 * Action that receives a TimedCallbackTask, casts it, and shows the owning MultiChoiceDialog with
 * an Ok runnable that fills that task.
 */
package dialogs;

import android.content.Context;

import com.fenvolia.common.CallbackFuture;
import util.function.Action;

class ItemsLoader implements Action {
	final MultiChoiceDialog dialog;

	ItemsLoader(MultiChoiceDialog enclosing, Context context) {
		this.dialog = enclosing;
		this.context = context;
	}

	public void handleRequest(final CallbackFuture.TimedTask.TimedCallbackTask task) {
		this.dialog.showWithOk(new ItemsRunnable(this, task));
	}

	/**
	 * ItemsRunnable reads this as the context for Predicates.filterSafe.
	 */
	final Context context;

	@Override
	public void run(Object obj) {
		handleRequest((CallbackFuture.TimedTask.TimedCallbackTask) obj);
	}
}
