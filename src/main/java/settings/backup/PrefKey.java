/*
 * Names a preference either by a literal string or by a string resource id. getKeyName resolves
 * either form to the name the preferences use.
 */
package settings.backup;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.AndroidUtils;

public abstract class PrefKey {

    public final String getKeyName() {
        if (this instanceof PrefNameKey) {
            return ((PrefNameKey) this).getPrefKey();
        }
        if (this instanceof ResourceKey) {
            return AndroidUtils.getStringRes(((ResourceKey) this).getResId());
        }
        // Reached only by a subclass other than PrefNameKey and ResourceKey.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    private PrefKey() {
    }
    public PrefKey(DefaultConstructorMarker constructorMarker) {
        this();
    }
}
