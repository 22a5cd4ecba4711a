/*
 * Gives typed access to the views of the activity_select_images layout: a LinearLayout root, a
 * RecyclerView and a done Button. bind checks the tag, and the constructor resolves the views
 * through mapBindings. After that, only the dirty flags change: invalidateAll sets them,
 * hasPendingBindings reads them, and executeBindings clears them.
 */
package com.fenvolia.common.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvolia.join.R;

public class ActivitySelectImagesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 of the mapped array is the root, so the two ids take slots 1 and 2 and the
     * constructor asks for 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.buttonDone, 2);
    }
    public final Button buttonDone;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    /**
     * -1 marks everything dirty before the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public ActivitySelectImagesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonDone = (Button) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag from the root once it has been matched, before setRootTag stores
        // this binding there.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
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
        // No field exists to hold a variable, so the value is dropped and every id reports true.
        boolean variableSet = true;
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

    public static ActivitySelectImagesBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal this layout's string exactly; a null tag also fails and is reported
        // as "null" in the message.
        if (!"layout/activity_select_images_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySelectImagesBinding(bindingComponent, view);
    }

}
