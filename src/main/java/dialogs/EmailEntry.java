package dialogs;

/**
 * An e-mail address offered in a single-choice list; the address is also the text shown.
 */
public class EmailEntry {
	private final String text;

	public EmailEntry(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
