/*
 * Holds typed references to the views of the SMS notification layout, found once by the
 * data-binding library's mapBindings walk over the inflated tree. The layout declares no variables
 * or expressions, so the pending-flag bookkeeping only records that an initial bind was requested
 * and clears it when the library runs executeBindings.
 */
package com.fenvolia.join.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolia.join.R;

public class ActivitySmsNotificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 holds the tagged
     * root, so seven slots cover the root plus these six ids.
     */
    private static final SparseIntArray viewIds;
    public final Button button;
    public final TextView firstText;
    public final LinearLayout linearLayout;
    /**
     * Starts with every bit set so the binding counts as dirty until the constructor's
     * invalidateAll sets it to 1; zero means nothing is pending.
     */
    private long pendingFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView titleText;

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variables exist in this layout; every id is reported as handled and the value is dropped.
     */
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.textViewTitle, 1);
        viewIds.put(R.id.textViewMessage, 2);
        viewIds.put(R.id.linearLayoutEditText, 3);
        viewIds.put(R.id.editTextSMS, 4);
        viewIds.put(R.id.buttonSend, 5);
        viewIds.put(R.id.textViewFooter, 6);
    }

    public static ActivitySmsNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, including an
        // untagged one, raises a RuntimeException.
        if ("layout/activity_sms_notification_0".equals(view.getTag())) {
            return new ActivitySmsNotificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ActivitySmsNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.button = (Button) bindings[5];
        this.linearLayout = (LinearLayout) bindings[3];
        // secondText is the view registered as editTextSMS (slot 4), firstText the one registered
        // as textViewMessage (slot 2), and thirdText is textViewFooter (slot 6).
        this.firstText = (TextView) bindings[2];
        this.secondText = (TextView) bindings[4];
        this.thirdText = (TextView) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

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
