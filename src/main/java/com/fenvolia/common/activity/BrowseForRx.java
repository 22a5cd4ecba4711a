package com.fenvolia.common.activity;

import android.app.Activity;
import android.preference.EditTextPreference;
import android.util.Log;

import errors.CancelledException;
import io.reactivex.Single;

/**
 * A preference browser whose picker is a Single of the picked item; the preference stores the
 * item's text form.
 */
public abstract class BrowseForRx<T> extends BrowseForBase {
    private static final String TAG = "BrowseForRx";

    public BrowseForRx(Activity activity, int requestCode, EditTextPreference preference) {
        super(activity, requestCode, preference);
    }

    /**
     * Whether the picker may be shown now; always by default.
     */
    protected boolean canBrowse() {
        return true;
    }

    /**
     * Shows the picker; it ends with the picked item, or with a CancelledException when the user
     * backs out.
     */
    public abstract Single createObservable();

    public abstract String toText(T item);

    /**
     * A hint on how to pick; none by default.
     */
    public String getHelpText() {
        return null;
    }

    /**
     * A cancel leaves the preference as it is; other errors are logged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void showPicker() {
        if (!canBrowse()) return;
        createObservable().subscribe(item -> onResult(toText((T) item)), error -> {
            if (!(error instanceof CancelledException)) Log.w(TAG, "Couldn't pick for " + getTitle() + ": " + error);
        });
    }
}
