/*
 * Shows the sign-in layout and, when the Google API client reports a failed connection, shows its
 * error message and closes the activity.
 */
package com.fenvolia.join.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;

public class ActivitySignInGoogle extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_google);
    }

    public void onConnectionFailed(ConnectionResult result) {
        // A null error message is appended as the text "null" by string concatenation.
        Util.showMessage(this, "Error signing in: " + result.getErrorMessage());
        finish();
    }
}
