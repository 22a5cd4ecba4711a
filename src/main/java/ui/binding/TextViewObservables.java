/*
 * Factory for text-change streams; a null view fails here, not at subscribe time.
 */
package ui.binding;

import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;

public abstract class TextViewObservables {

    public static InitialValueObservable observeText(TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new TextViewTextObservable(view);
    }
}
