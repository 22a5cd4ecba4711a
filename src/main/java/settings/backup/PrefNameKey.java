/*
 * Preference key given as a literal name, which getKeyName returns unchanged.
 */
package settings.backup;

public final class PrefNameKey extends PrefKey {
    private final String prefKey;

    public PrefNameKey(String str) {
        super(null);
        this.prefKey = str;
    }

    public final String getPrefKey() {
        return this.prefKey;
    }
}
