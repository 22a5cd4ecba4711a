/*
 * Factory for checked-state streams; a null view is rejected here, before any subscription.
 */
package ui.binding;

import android.widget.CompoundButton;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;

public abstract class CompoundButtonObservables {

    public static InitialValueObservable observeChecked(final CompoundButton view) {
        Preconditions.checkNotNull(view, "view == null");
        return new CompoundButtonCheckedObservable(view);
    }
}
