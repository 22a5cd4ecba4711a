package com.fenvolia.autoapps;

import android.app.Activity;

// Component that gets enabled or disabled when an enable/disable request is received
public abstract class AppEnableActivity extends Activity {
}
