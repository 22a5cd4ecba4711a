/*
 * An AsyncTask that starts itself as soon as it is constructed and runs the subclass's doNoResult
 * in the background, producing no result.
 */
package com.fenvolia.common;

import android.os.AsyncTask;

public abstract class NoResultTask extends AsyncTask<Void, Void, Void> {

    protected NoResultTask() {
        execute();
    }

    protected abstract void doNoResult();

    protected Void doInBackground(Void... voids) {
        doNoResult();
        return null;
    }
}
