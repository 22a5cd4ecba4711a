/*
 * Turns a CompoundButton's checked state into a stream. The current isChecked value is the initial
 * value, and each later change is pushed by a listener installed for that subscription. Disposing
 * the subscription removes that listener through MainThreadDisposable.
 */
package ui.binding;

import android.widget.CompoundButton;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

final class CompoundButtonCheckedObservable extends InitialValueObservable {
    private final CompoundButton view;

    CompoundButtonCheckedObservable(CompoundButton view) {
        this.view = view;
    }

    @Override
    protected void subscribeListener(Observer observer) {
        // Off the main thread, checkMainThread reports an error to the observer and returns false,
        // so no listener is installed.
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }

        CheckedChangeListener listener = new CheckedChangeListener(view, observer);
        observer.onSubscribe(listener);
        // A CompoundButton holds only one such listener. A new subscription therefore replaces an
        // earlier subscriber's listener, and disposing either subscription clears whatever is set.
        view.setOnCheckedChangeListener(listener);
    }

    @Override
    protected Boolean getInitialValue() {
        return view.isChecked();
    }

    static final class CheckedChangeListener extends MainThreadDisposable implements CompoundButton.OnCheckedChangeListener {
        private final CompoundButton view;
        private final Observer observer;

        CheckedChangeListener(CompoundButton view, Observer observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        protected void onDispose() {
            view.setOnCheckedChangeListener(null);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isDisposed()) {
                observer.onNext(isChecked);
            }
        }
    }
}
