package dialogs;

/**
 * Multi-choice row with an id, so callers can map the ticked rows back to their own values.
 */
public class ChoiceItem extends MultiChoiceItem {
	private final String id;
	private final String title;

	public ChoiceItem(String id, String title, boolean checked) {
		super(checked);
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
