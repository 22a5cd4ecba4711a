/*
 * Transformer mapping a MultiChoiceItem to its checked flag, used by the no-exceptions path of
 * MultiChoiceDialog.
 */
package dialogs;

import util.function.Transformer;

class CheckedFilterNoExceptions implements Transformer {
	final ItemsRunnableNoExceptions runnable;

	CheckedFilterNoExceptions(ItemsRunnableNoExceptions itemsRunnable) {
		this.runnable = itemsRunnable;
	}

	public Boolean isChecked(MultiChoiceItem item) {
		return item.isChecked();
	}


	@Override
	public Object call(Object obj) {
		return isChecked((MultiChoiceItem) obj);
	}
}
