/*
 * Wraps the control_bottom_sheet_option_with_binding layout, a LinearLayout holding an icon
 * ImageView and a name TextView, all exposed as public fields. bind validates the root tag. The
 * constructor maps the views and schedules a rebind. The dirty flag is the only mutable state,
 * guarded by synchronizing on the binding, and executeBindings simply resets it.
 */
package com.fenvolia.common.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.join.R;

public class ControlBottomSheetOptionWithBindingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns imageViewIcon slot 1 and textViewName slot 2, leaving slot 0 for the root; hence
     * mapBindings is given 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewIcon, 1);
        sViewsWithIds.put(R.id.textViewName, 2);
    }
    public final LinearLayout rootLayout;
    public final ImageView imageViewIcon;
    public final TextView textViewName;
    /**
     * The value goes from -1 to 1 in the constructor, then to 0 after the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public ControlBottomSheetOptionWithBindingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Unlike the root fields of the other bindings, this root is public, so callers can reach
        // the LinearLayout directly. Its layout tag is cleared here before setRootTag.
        this.rootLayout.setTag(null);
        this.imageViewIcon = (ImageView) bindings[1];
        this.textViewName = (TextView) bindings[2];
        setRootTag(root);
        // Called last so that requestRebind happens only after every view field is assigned.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }



    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so no
        // half-finished update is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so a change is never treated as needing a rebind.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static ControlBottomSheetOptionWithBindingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view that was inflated from another layout, since the casts in
        // the constructor would then not match.
        if (!"layout/control_bottom_sheet_option_with_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControlBottomSheetOptionWithBindingBinding(bindingComponent, view);
    }

}
