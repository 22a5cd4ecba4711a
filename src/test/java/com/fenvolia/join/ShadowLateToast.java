package com.fenvolia.join;

import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toast, for the tests: a toast that an earlier test's app thread shows while Robolectric sets up the next
 * test, before that test's app exists, is dropped, where Robolectric's own would fail that next test.
 */
@Implements(Toast.class)
public class ShadowLateToast extends ShadowToast {
    @Implementation
    @Override
    protected void show() {
        if (RuntimeEnvironment.getApplication() != null) super.show();
    }
}
