/*
 * Transformer that maps each MultiChoiceItem to its own checked flag; a non-MultiChoiceItem
 * argument fails the cast.
 */
package dialogs;

import util.function.Transformer;

class CheckedFilter implements Transformer {
	final ItemsRunnable runnable;

	CheckedFilter(ItemsRunnable itemsRunnable) {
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
