/*
 * Gathers six form views from a LinearLayout root into slots, where each layout and its input sit
 * in neighbouring slots. It passes them to the parent and keeps the root privately. A lock-guarded
 * dirty bit is set on construction and cleared by executeBindings. Binding never writes into the
 * inputs, so their text is only what the user or other code enters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class LoginFormBindingImpl extends LoginFormBinding  {

    /**
     * Ids alternate between layout and input: odd slots 1, 3 and 5 become the TextInputLayouts,
     * even slots 2, 4 and 6 the TextInputEditTexts.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296701, 1);
        VIEW_IDS.put(2131296439, 2);
        VIEW_IDS.put(2131296702, 3);
        VIEW_IDS.put(2131296440, 4);
        VIEW_IDS.put(2131296703, 5);
        VIEW_IDS.put(2131296441, 6);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public LoginFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_IDS));
    }
    private LoginFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: userInput is slot 2 and userLayout is slot 1; passInput is 4 with passLayout 3;
        // confirmInput is 6 with confirmLayout 5. Swapping an odd and an even slot would throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view after clearing the root's tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single pending bit; hasPendingBindings returns true until
                // executeBindings runs.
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
        // The switch has no cases, so every observed-field change returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags only, leaving every input's current text untouched.
            this.dirtyFlags = 0;
        }
    }
}
