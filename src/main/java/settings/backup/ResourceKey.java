/*
 * Preference key held as a string resource id; getKeyName looks the string up on each call.
 */
package settings.backup;

public final class ResourceKey extends PrefKey {
    private final int resId;

    public ResourceKey(int i) {
        super(null);
        this.resId = i;
    }

    public final int getResId() {
        return this.resId;
    }
}
