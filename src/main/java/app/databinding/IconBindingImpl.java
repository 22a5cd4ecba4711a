/*
 * Finds one image view under a LinearLayout root and stores it as iconImage, keeping the root in a
 * private field. A lock-guarded dirty bit starts set after construction and is cleared by
 * executeBindings. No views are written during binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class IconBindingImpl extends IconBinding  {

    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        // The only listed id goes to slot 1, which becomes iconImage; slot 0 holds the root.
        VIEW_IDS.put(2131296491, 1);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public IconBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the one mapped id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
    }
    private IconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag leaves setRootTag free to attach this binding to it.
        this.rootLayout.setTag(null);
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
            // Any nonzero value counts as pending, including the all-ones start value.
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
        // The switch has no cases, so every field-change callback returns false and triggers no
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; no view is updated, so calling this repeatedly has no
            // visible effect.
            this.dirtyFlags = 0;
        }
    }
}
