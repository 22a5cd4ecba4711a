/*
 * Maps 16 form views from a LinearLayout root into numbered slots and casts each one into the
 * parent's fields, keeping the root from slot 0 privately. The slot order comes from VIEW_IDS, and
 * the constructor's cast list translates it into the field order. A dirty bit guarded by the
 * instance lock is set at construction, and a rebind is requested. executeBindings only clears
 * that bit, so the form's fields hold whatever values the views already have.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ProfileEditBindingImpl extends ProfileEditBinding  {

    /**
     * Sixteen ids fill slots 1 to 16; slot 0, the root, is not in this table.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296559, 1);
        VIEW_IDS.put(2131296484, 2);
        VIEW_IDS.put(2131296433, 3);
        VIEW_IDS.put(2131296512, 4);
        VIEW_IDS.put(2131296704, 5);
        VIEW_IDS.put(2131296432, 6);
        VIEW_IDS.put(2131296705, 7);
        VIEW_IDS.put(2131296439, 8);
        VIEW_IDS.put(2131296706, 9);
        VIEW_IDS.put(2131296440, 10);
        VIEW_IDS.put(2131296707, 11);
        VIEW_IDS.put(2131296441, 12);
        VIEW_IDS.put(2131296680, 13);
        VIEW_IDS.put(2131296678, 14);
        VIEW_IDS.put(2131296364, 15);
        VIEW_IDS.put(2131296355, 16);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: the root plus 16 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, VIEW_IDS));
    }
    private ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced by slot: 1 toolbar, 2 helpButton, 3 lastNameInput, 4 formLayout, 5
        // firstNameLayout, 6 firstNameInput, 7 lastNameLayout, 8 phoneInput, 9 phoneLayout, 10
        // addressInput, 11 addressLayout, 12 cityInput, 13 pushSwitch, 14 emailSwitch, 15
        // cancelButton, 16 saveButton. When editing, change VIEW_IDS and these casts together, or
        // a field gets the wrong view or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.Switch) bindings[14]
            , (android.widget.Switch) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root after clearing the root's tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single pending bit; the lock keeps the write ordered with
                // hasPendingBindings and executeBindings.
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
        // No variables are stored; any id reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so there are no cases and the result is always false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; switch states and input text are left
            // as they are.
            this.dirtyFlags = 0;
        }
    }
}
