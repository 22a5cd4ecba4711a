package dialogs;

/**
 * Multi-choice row whose name is also its title.
 */
public class SelectableItem extends MultiChoiceItem {
	private final String name;

	public SelectableItem(String name, boolean checked) {
		super(checked);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getTitle() {
		return name;
	}
}
