/*
 * Maps eleven settings views from a LinearLayout root into slots, reorders them into the parent's
 * fields through the cast list, and keeps the root privately. A dirty bit is set and a rebind
 * requested during construction. executeBindings only clears the bit under the instance lock, so
 * the switches and inputs keep their current values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class SettingsFormBindingImpl extends SettingsFormBinding  {

    /**
     * Eleven ids fill slots 1 to 11; the root occupies slot 0.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296559, 1);
        VIEW_IDS.put(2131296484, 2);
        VIEW_IDS.put(2131296433, 3);
        VIEW_IDS.put(2131296512, 4);
        VIEW_IDS.put(2131296364, 5);
        VIEW_IDS.put(2131296363, 6);
        VIEW_IDS.put(2131296705, 7);
        VIEW_IDS.put(2131296439, 8);
        VIEW_IDS.put(2131296680, 9);
        VIEW_IDS.put(2131296678, 10);
        VIEW_IDS.put(2131296355, 11);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public SettingsFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root plus the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_IDS));
    }
    private SettingsFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced by slot: 11 primaryButton, 6 secondaryButton, 5 tertiaryButton, 3 nameInput, 8
        // emailInput, 2 closeButton, 4 contentLayout, 1 toolbar, 10 notifySwitch, 9
        // darkModeSwitch, 7 passwordLayout. A type mismatch in any slot throws ClassCastException
        // while the binding is being built.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.Switch) bindings[10]
            , (android.widget.Switch) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root so it can later be looked up from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A value of 1 means one pending pass; requestRebind schedules the call to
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
        // Any variable id is accepted and reported as set, and nothing is stored.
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
            // Resets the flags to 0, after which hasPendingBindings returns false until the
            // binding is invalidated again.
            this.dirtyFlags = 0;
        }
    }
}
