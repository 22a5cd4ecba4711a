/*
 * Turns activity-result callbacks into one boolean and reports it to PermissionRequestCallbacks
 * under the request id taken from the launching intent. Both launchers are registered in the
 * constructor. Each result callback ends in completeRequest, which reports the outcome when an id
 * is known and then finishes without a transition animation. If requestId is still null when a
 * callback fires, nothing is reported and the activity only finishes.
 */
package com.fenvolia.common.permissions.special;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

import permissionrequests.PermissionRequestCallbacks;

public final class PermissionProxyActivity extends ComponentActivity {
    public static final Companion Companion = new Companion();
    private final ActivityResultLauncher activityLauncher;
    private final ActivityResultLauncher permissionsLauncher;
    private String requestId;

    public static final class Companion {
        private Companion() {
        }
    }

    public PermissionProxyActivity() {
        // Registration happens during construction because the Activity Result API requires
        // launchers to be registered before the activity reaches the started state.
        ActivityResultLauncher permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> handlePermissionsResult$lambda$0(this, result));
        this.permissionsLauncher = permissionsLauncher;
        ActivityResultLauncher activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult$lambda$2(this, (ActivityResult) result));
        this.activityLauncher = activityLauncher;
    }

    /**
     * A null requestId skips the report but the activity still finishes.
     * overridePendingTransition(0, 0) after finish suppresses the exit animation.
     */
    private final void completeRequest(boolean z) {
        String str = this.requestId;
        if (str != null) {
            PermissionRequestCallbacks.INSTANCE.onResult(str, z);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Reports false for the stored request id and finishes.
     */
    private final void finalizeRequest() {
        completeRequest(false);
    }

    private static final void handleActivityResult$lambda$2(PermissionProxyActivity permissionProxyActivity, ActivityResult activityResult) {
        // A null result, or any code other than RESULT_OK (such as RESULT_CANCELED from pressing
        // back), is reported as false.
        permissionProxyActivity.completeRequest(activityResult != null && activityResult.getResultCode() == RESULT_OK);
    }

    private static final void handlePermissionsResult$lambda$0(PermissionProxyActivity permissionProxyActivity, Map map) {
        // Granted only when the map is non-null, has at least one entry and no permission maps to
        // false. For example, {CAMERA=true, RECORD_AUDIO=false} yields false, and an empty map
        // also yields false.
        permissionProxyActivity.completeRequest(map != null && !map.isEmpty() && !map.containsValue(false));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Null when the extra is absent, in which case completeRequest reports nothing.
        this.requestId = getIntent().getStringExtra("request_id");
        getIntent().getSerializableExtra("request_obj");
        finish();
    }
}
