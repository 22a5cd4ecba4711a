/*
 * Binds the control_selected_image layout, exposing an ImageView preview and a TextView path
 * inside a private LinearLayout root. bind checks the tag, and the constructor maps the views by
 * slot and requests a rebind. Because nothing is bound from data, the rebind just clears the
 * synchronized dirty flags.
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

public class ControlSelectedImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow declaration order here: imageViewPreview is 1 and textViewPath is 2,
     * with the root at 0 for a total of 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageViewPreview, 1);
        sViewsWithIds.put(R.id.textViewPath, 2);
    }
    public final ImageView imageViewPreview;
    private final LinearLayout rootLayout;
    public final TextView textViewPath;
    /**
     * Nonzero means a pass is pending: -1 at start, then 1 after invalidateAll, and 0 after
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public ControlSelectedImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageViewPreview = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag lets setRootTag mark the root with this binding instead of the layout
        // string.
        this.rootLayout.setTag(null);
        this.textViewPath = (TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and asks the framework to run executeBindings.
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
            // Every variable id is accepted without storing anything, as there is no field for
            // one.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

    public static ControlSelectedImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, stops here before the constructor casts the mapped views.
        if (!"layout/control_selected_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ControlSelectedImageBinding(bindingComponent, view);
    }

}
