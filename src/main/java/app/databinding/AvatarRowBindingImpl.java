/*
 * Collects the row's views from the inflated root into a numbered slot array and casts each slot
 * into the parent's fields. A single dirty bit is read and written only under the instance lock.
 * Construction marks the binding dirty and requests a rebind. No variable or observed field feeds
 * any view, so executeBindings only clears the bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AvatarRowBindingImpl extends AvatarRowBinding  {

    /**
     * Each key is a view id that mapBindings finds under the root and places in the given slot.
     * Slot 0 is not listed here; it becomes avatarContainer.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296493, 1);
        VIEW_IDS.put(2131296741, 2);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public AvatarRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for 3 slots: slot 0 plus the two ids in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private AvatarRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot holding the wrong view type throws ClassCastException here; for example, slot 1
        // must be an AppCompatImageView to become avatarImage.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 1, so hasPendingBindings stays true
                // until executeBindings writes 0.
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
        // Every variable id reports true, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
