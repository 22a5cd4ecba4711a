/*
 * Holds typed references to the views of the activity_adapter_binding layout. bind checks the
 * root's tag. The constructor then pulls a CoordinatorLayout root, a SwipeRefreshLayout, a
 * RecyclerView and a NestedScrollView out of mapBindings and marks the binding dirty. There are no
 * variables or observed fields, so executeBindings only clears the dirty flags under the object's
 * lock.
 */
package com.fenvolia.common.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.fenvolia.join.R;

public class ActivityAdapterBindingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns. Slot 0 holds the root, so ids
     * start at 1, which is why the constructor passes a count of 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipe_refresh_layout, 1);
        sViewsWithIds.put(R.id.listViewFences, 2);
        sViewsWithIds.put(R.id.bottom_sheet, 3);
    }
    public final NestedScrollView bottomSheet;
    public final RecyclerView listViewFences;
    public final CoordinatorLayout coordinatorLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts at -1 with every bit set; invalidateAll narrows it to 1 and executeBindings resets it
     * to 0.
     */
    private long dirtyFlags = -1L;

    public ActivityAdapterBindingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bottomSheet = (NestedScrollView) bindings[3];
        this.listViewFences = (RecyclerView) bindings[2];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Removes the layout tag that bind checked; setRootTag below then records this binding on
        // the root view.
        this.coordinatorLayout.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        // Keeps hasPendingBindings true until the first executeBindings pass runs.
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

    /**
     * A view whose tag is any other string, such as a root inflated from activity_list, is
     * rejected with a RuntimeException naming the tag found.
     */
    public static ActivityAdapterBindingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_adapter_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAdapterBindingBinding(bindingComponent, view);
    }

}
