package com.fenvolia.common;

import android.content.Context;

/**
 * The application context for code that has no context of its own.
 */
public abstract class AppContextProvider {
    public static Context getAppContext() {
        return App.getContext();
    }
}
