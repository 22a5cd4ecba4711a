/*
 * Turns a TextView's text into a stream: getText gives the initial value, and onTextChanged emits
 * each new text. Each subscription adds its own TextWatcher, so several subscribers can listen at
 * once, and disposing removes only that watcher.
 */
package ui.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class TextViewTextObservable extends InitialValueObservable {
    private final TextView view;

    TextViewTextObservable(TextView view) {
        this.view = view;
    }

    @Override
    protected void subscribeListener(Observer observer) {
        // onSubscribe runs before registration, so the observer can dispose before any event
        // arrives.
        TextChangeListener listener = new TextChangeListener(view, observer);
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    @Override
    protected CharSequence getInitialValue() {
        return view.getText();
    }

    static final class TextChangeListener extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer observer;

        TextChangeListener(TextView view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs this on the main thread, where the text callbacks also
            // arrive.
            view.removeTextChangedListener(this);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isDisposed()) {
                // s may be the view's live editable text, so a subscriber that keeps it sees later
                // edits; toString gives a snapshot.
                observer.onNext(s);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
