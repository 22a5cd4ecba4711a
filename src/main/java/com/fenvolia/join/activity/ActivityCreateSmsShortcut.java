/*
 * Answers a launcher's create-shortcut request with a shortcut that opens the SMS screen. onCreate
 * uses DeviceUtil.getSmsIntent as the shortcut target and labels it with the SMS feature string.
 * It composes an icon from two drawable resources, returns everything as the activity result and
 * finishes without showing any UI.
 */
package com.fenvolia.join.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.fenvolia.common.web.ImageManager;
import com.fenvolia.join.R;
import com.fenvolia.join.util.DeviceUtil;

public class ActivityCreateSmsShortcut extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent actionIntent = DeviceUtil.getSmsIntent();

        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                actionIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.feature_sms));
        Bitmap smallIcon = BitmapFactory.decodeResource(getResources(), 2131230951);
        Bitmap backgroundIcon = BitmapFactory.decodeResource(getResources(), 2131231051);
        // The first decoded bitmap is drawn over the second; the last argument is passed to
        // ImageManager as given.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageManager.drawSmallIconOnBigIcon(smallIcon, backgroundIcon, 4));

        // setResult has to come before finish so the launcher receives the shortcut extras.
        setResult(RESULT_OK, shortcutIntent);
        finish();
    }

}
