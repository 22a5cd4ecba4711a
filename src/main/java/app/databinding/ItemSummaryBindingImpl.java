/*
 * Collects seven views from an item layout whose root, in slot 0, is the RelativeLayout exposed as
 * headerLayout. This class adds no private root field. Slots 1 to 6 come from VIEW_IDS and are
 * cast into the parent's button, body layout and text fields. A lock-guarded dirty bit is set at
 * construction and cleared by executeBindings, which updates no views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemSummaryBindingImpl extends ItemSummaryBinding  {

    /**
     * Six ids map to slots 1 to 6; slot 0 is the root RelativeLayout.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296748, 1);
        VIEW_IDS.put(2131296727, 2);
        VIEW_IDS.put(2131296568, 3);
        VIEW_IDS.put(2131296728, 4);
        VIEW_IDS.put(2131296356, 5);
        VIEW_IDS.put(2131296729, 6);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public ItemSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }
    private ItemSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order versus fields: 0 is headerLayout, 5 actionButton, 3 bodyLayout, 2 titleText,
        // 4 subtitleText, 6 priceText and 1 dateText. Each cast must match the view found in that
        // slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // The public root field is cleared here because no separate root field exists in this
        // class.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending pass; requestRebind then schedules a later call to
                // executeBindings.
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
        // No observed fields, so there are no cases and the method always returns false.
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
