/*
 * Gives typed access to the theme control layout: a linear root and the view with id imageView,
 * gathered by a two-slot mapBindings pass. With no variables or expressions, invalidateAll and
 * executeBindings only set and clear the pending flag that hasPendingBindings reports.
 */
package com.fenvolia.join.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvolia.join.R;

public class ControlThemeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIds;
    public final AppCompatImageView imageView;
    private final LinearLayout linearLayout;
    private long pendingFlags = -1L;

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.imageView, 1);
    }

    /**
     * A view whose tag isn't this layout's tag is rejected with a RuntimeException carrying the
     * tag it found.
     */
    public static ControlThemeBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/control_theme_0".equals(view.getTag())) {
            return new ControlThemeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ControlThemeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 for the tagged root, 1 for the single id registered in viewIds.
        Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIds);
        this.imageView = (AppCompatImageView) bindings[1];
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Reads and zeroes the flags under the same lock that invalidateAll and hasPendingBindings
     * use, so an invalidate arriving afterwards sets the flag again and requests another pass.
     */
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }
}
