/*
 * Makes the phone ring loudly so it can be found, and undoes its audio changes when closed.
 * onCreate shows the screen over the lock screen, lifts Do Not Disturb while the notification
 * listener is running, plays the default ringtone and raises its stream to maximum volume.
 * onDestroy stops playback, restores the saved volume and puts back the earlier interruption
 * filter. streamType, savedVolume and the two interruption-filter fields carry what onCreate
 * changed over to onDestroy, so onDestroy restores only what was actually changed.
 */
package com.fenvolia.join.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.join.R;
import com.fenvolia.join.util.ActivityLogger;
import com.fenvolia.join.util.DeviceUtil;

import java.text.MessageFormat;

public class ActivityFind extends AppCompatActivity
{
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    Ringtone ringtone;
    /**
     * Volume of streamType before it was raised. It stays null when onCreate returns early, which
     * keeps onDestroy from setting a volume that was never changed.
     */
    Integer savedVolume;
    /**
     * Stream used for both playback and the volume change. It becomes STREAM_MUSIC if preparing on
     * the ring stream fails, so the raise and the restore always act on the same stream.
     */
    int streamType = AudioManager.STREAM_RING;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DeviceUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        // Lets the screen turn on, show above the keyguard and stay on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Held in locals and copied into the fields only at the end of onCreate.
        boolean changedInterruptionFilter = false;
        Integer previousInterruptionFilter = null;
        // Do Not Disturb has to be lifted so the ringing can be heard
        if (AndroidVersion.isAtLeast(23)){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            previousInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
            // Only INTERRUPTION_FILTER_ALL counts as normal; any other filter, such as
            // priority-only or none, leads to the check below.
            boolean atLeastNormal = previousInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL;
            if (!atLeastNormal) {
                // The filter is changed only while the notification listener is running. Otherwise
                // the user gets a notification that links to the listener settings, and the
                // activity closes without ringing.
                boolean running = DeviceUtil.isNotificationListenerRunning();
                if (!running) {
                    new NotificationInfo(this).setTitle(getString(R.string.notification_access_denied)).setText(getString(R.string.find_access_denied_explanation))
                            .setAction(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                            .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                            .setId("NotificaitonAcessDenied")
                        .setPriority(Notification.PRIORITY_MAX)
                            .setDefaultSound()
                            .setVibrationPattern(new long[]{
                                    0, 1000, 500, 1000
                            }).notifyAutomaticType();
                    finish();
                    return;
                }
                else{
                    changedInterruptionFilter = true;
                    notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
            }
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Used as a probe: when create returns null for this URI, the Ringtone API plays it
        // instead.
        this.mediaPlayer = MediaPlayer.create(this, uri);
        if (mediaPlayer==null) {
            this.ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
            ringtone.play();
        }
        else
        {
            streamType = AudioManager.STREAM_RING;
            // The probe player is already prepared, and the stream type has to be set before
            // prepare, so a fresh player is built.
            this.mediaPlayer.release();
            this.mediaPlayer=new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(streamType);
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepare();
            }
            catch (Exception e)
            {
                // Fallback when the ring stream cannot be prepared: switch to the music stream and
                // create a player from the URI with default settings.
                streamType = AudioManager.STREAM_MUSIC;
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, uri);
            }
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        // Read after streamType is final, so the saved value belongs to the stream being raised.
        // Example: ring volume 3 of max 7 is saved as 3, set to 7 while ringing, and set back to 3
        // in onDestroy.
        savedVolume = audioManager.getStreamVolume(streamType);
        try {
            // Flags 0 changes the volume without showing the system volume UI. A SecurityException
            // is reported in a notification, and ringing goes on at the current volume.
            audioManager.setStreamVolume(streamType, audioManager.getStreamMaxVolume(streamType), 0);
        }
        catch (SecurityException e)
        {
            DeviceUtil.newNotificationInfo().setText(MessageFormat.format(getString(R.string.find_access_denied), e.getMessage())).notifyAutomaticType();
        }

        findViewById(R.id.imageViewCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Copied only after setup finishes, so the early return above leaves onDestroy nothing to
        // restore.
        this.previousInterruptionFilter = previousInterruptionFilter;
        this.changedInterruptionFilter = changedInterruptionFilter;
    }

    /**
     * Assigned only on API 23 and later. onDestroy uses it only when changedInterruptionFilter is
     * true, which is set on that same path.
     */
    NotificationManager notificationManager;
    boolean changedInterruptionFilter = false;
    Integer previousInterruptionFilter = null;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (this.mediaPlayer!=null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        if (this.ringtone!=null)
            this.ringtone.stop();
        // A restore failure is only logged, since the activity is already going away.
        if (audioManager!=null&&savedVolume!=null) {
            try {
                audioManager.setStreamVolume(streamType, savedVolume, 0);
            }
            catch (Exception e)
            {
                ActivityLogger.logPush("Can't reset volume after ring: " + e.getMessage());
            }
        }

        // Puts back the exact filter read in onCreate; for example, priority-only becomes
        // priority-only again rather than staying at ALL.
        if (this.changedInterruptionFilter && previousInterruptionFilter != null){
            notificationManager.setInterruptionFilter(previousInterruptionFilter);
        }
    }

}
