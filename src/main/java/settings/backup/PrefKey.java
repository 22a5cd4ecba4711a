package settings.backup;

import collectionsutil.g_2;

import com.fenvolia.common.AndroidUtils;

public abstract class PrefKey {

    /**
     * Only PrefNameKey and ResourceKey are handled, and any other subclass throws. A resource key
     * is looked up again on each call.
     */
    public final String getKeyName() {
        if (this instanceof PrefNameKey) {
            return ((PrefNameKey) this).getPrefKey();
        }
        if (this instanceof ResourceKey) {
            return AndroidUtils.getStringRes(((ResourceKey) this).getResId());
        }
        throw new P3.j_2();
    }

    private PrefKey() {
    }
    public PrefKey(g_2 constructorMarker) {
        this();
    }
}
