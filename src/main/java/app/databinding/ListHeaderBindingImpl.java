/*
 * Finds a RecyclerView and a button under a LinearLayout root by slot, passes them to the parent,
 * and keeps the root privately. Construction sets a single dirty bit and requests a rebind.
 * executeBindings clears the bit, and no view values are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ListHeaderBindingImpl extends ListHeaderBinding  {

    /**
     * Slot 1 receives the list and slot 2 the button; slot 0 is the root.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296597, 1);
        VIEW_IDS.put(2131296355, 2);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, list and button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The button is read from slot 2 and the list from slot 1, the reverse of the parameter
        // order; swapping them throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root so lookups from the root view return it.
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
            // The initial all-ones value is replaced with 1 in the constructor; either value reads
            // as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ignores the value and reports success for any id.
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
        // Resets the dirty flags under the lock and changes no view.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
