package dialogs;

/**
 * One row of a MultiChoiceDialog: its title and whether its box is ticked. The dialog sets the
 * flag as the user ticks, so the item itself holds the choice.
 */
public abstract class MultiChoiceItem {
	private boolean checked;

	protected MultiChoiceItem(boolean checked) {
		this.checked = checked;
	}

	public abstract String getTitle();

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
