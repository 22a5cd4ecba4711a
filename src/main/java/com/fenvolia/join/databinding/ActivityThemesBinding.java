/*
 * Binds the themes screen's layout to typed view fields in one mapBindings pass, with no layout
 * variables, so rebinding only clears a dirty flag. The root view lands in slot 0 and is kept in
 * the private linearLayout field, while the public rootLayout is the view with id main_content.
 */
package com.fenvolia.join.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvolia.join.R;

public class ActivityThemesBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Five ids plus the root give the six slots the constructor asks mapBindings for.
     */
    private static final SparseIntArray viewIds;
    public final ConstraintLayout rootLayout;
    public final Toolbar toolbar;
    public final RadioGroup radioGroup;
    private final LinearLayout linearLayout;
    private long pendingFlags = -1L;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    /**
     * Nothing observable is registered, so no field change ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appBarLayout, 1);
        viewIds.put(R.id.main_content, 2);
        viewIds.put(R.id.textViewTitle, 3);
        viewIds.put(R.id.radioGroup, 4);
        viewIds.put(R.id.recycler, 5);
    }

    public static ActivityThemesBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/activity_themes_0".equals(view.getTag())) {
            return new ActivityThemesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ActivityThemesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIds);
        // Slots follow viewIds: 1 appBarLayout becomes toolbar, 2 main_content becomes rootLayout,
        // 3 is textViewTitle, 4 radioGroup and 5 recycler.
        this.rootLayout = (ConstraintLayout) bindings[2];
        this.linearLayout = (LinearLayout) bindings[0];
        // The layout tag is cleared from the root once it has been found; setRootTag then stores
        // this binding on the root view so it can be fetched from that view later.
        this.linearLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.radioGroup = (RadioGroup) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.titleText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings, and again after any later
     * invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
    }
}
