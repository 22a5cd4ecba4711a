package badge;

/**
 * The text of a small badge drawn over a drawer item, the hamburger icon or a list row; an empty
 * or null text hides the badge.
 */
public class Badge {
    private final String text;

    public Badge(String text) {
        this.text = text;
    }

    /**
     * A count shows as its number; zero or less shows no badge.
     */
    public Badge(int count) {
        this(count > 0 ? String.valueOf(count) : null);
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return text != null && !text.isEmpty();
    }
}
