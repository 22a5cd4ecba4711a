/*
 * Pulls six views out of the card's root into slots, casts five of them into the parent's image
 * and text fields, and keeps the LinearLayout root in slot 0 privately. After construction the
 * single dirty bit is set and a rebind is requested. executeBindings clears the bit without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class ImageCardBindingImpl extends ImageCardBinding  {

    /**
     * Five ids fill slots 1 to 5; their order here is unrelated to the field order in the parent.
     */
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(2131296497, 1);
        VIEW_IDS.put(2131296743, 2);
        VIEW_IDS.put(2131296723, 3);
        VIEW_IDS.put(2131296726, 4);
        VIEW_IDS.put(2131296471, 5);
    }
    // views
    private final LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;


    public ImageCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: index 0 for the root plus five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
    }
    private ImageCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced: leftImage is slot 5 and rightImage is slot 1, both ImageView. captionText,
        // footerText and badgeText are slots 3, 4 and 2. A slot holding another type throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding after the root's own tag was cleared above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly bit 1, so a later hasPendingBindings check returns true until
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
        // Accepts any variable id and value, stores nothing, and reports true.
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
