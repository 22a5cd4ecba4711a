package com.fenvolia.join.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.join.service.IntentServiceReceiveShare;

/**
 * The share target of the direct-share entries (ChooserTargetService): hands the shared intent,
 * with the DEVICE_ID the entry added, to IntentServiceReceiveShare and closes.
 */
public class ActivityReceiveShare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(getIntent());
        share.setComponent(new ComponentName(this, IntentServiceReceiveShare.class));
        startService(share);
        finish();
    }
}
