/*
 * Locates six views under the screen root by slot and passes five of them to the parent as its
 * public fields. The outer LinearLayout in slot 0 stays private, and its tag is cleared. One dirty
 * bit, guarded by the instance lock, drives hasPendingBindings. Construction sets that bit and
 * requests a rebind. executeBindings only resets the bit to 0, since no view depends on a
 * variable.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class HomeScreenBindingImpl extends HomeScreenBinding  {

    /**
     * Fills slots 1 to 5 by view id; slot 0 comes from the root itself, not from this table.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296559, 1);
        VIEW_IDS.put(2131296543, 2);
        VIEW_IDS.put(2131296748, 3);
        VIEW_IDS.put(2131296596, 4);
        VIEW_IDS.put(2131296598, 5);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public HomeScreenBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root in slot 0 and the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private HomeScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: screenLayout comes from slot 2, appBar
        // from slot 1, filterGroup from 4, resultList from 5 and emptyText from 3. Reordering
        // these casts would pass the wrong view to a field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.RadioGroup) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a pending pass; the lock makes the write visible to threads reading
                // the flag through hasPendingBindings.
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
        // No local field is observed, since the count passed to super is 0, so this always returns
        // false.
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
