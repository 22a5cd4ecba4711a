package com.fenvolia.gcm.messaging;

import android.media.session.PlaybackState;

import com.fenvolia.common.JsonUtils;
import com.fenvolia.common8.ArgsNotificationInfoMedia;
import com.fenvolia.join.R;
import com.fenvolia.join.drive.Push;
import com.fenvolia.join.util.DeviceUtil;

import app.backend.BackendClient;
import app.rx.RxExtensionsKt;
import kotlin.Unit;

/**
 * Shows what another device plays as a media notification; its controls send the command back
 * to that device as a push.
 */
public class GCMMediaInfoDevice extends GCMMediaInfo {
    @Override
    public void execute() {
        // The media style waits for the main thread and loads the art: not on the thread that
        // handles the messages.
        RxExtensionsKt.runInBackground(() -> {
            // The commands are the names of the push's media fields.
            ArgsNotificationInfoMedia media = new ArgsNotificationInfoMedia(getArt(), getTrack(), getAlbum(), getArtist(), null, null,
                    isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, "pause", "play", "next", "back",
                    command -> {
                        // The session calls back on the main thread.
                        RxExtensionsKt.runInBackground(() -> {
                            BackendClient.sendPushToDeviceId(JsonUtils.getGson().fromJson("{\"" + command + "\":true}", Push.class), getSenderId());
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    });
            DeviceUtil.newNotificationInfo()
                    .setId("media")
                    .setTitle(getTrack())
                    .setText(getArtist())
                    .setStatusBarIcon(R.drawable.ic_stat_join)
                    .setChannelId("media").setChannelName("Media").setChannelDescription("Media playing on other devices")
                    .setUseMediaStyle(true)
                    .setExtenderArgs(media)
                    .notifyAutomaticType();
            return Unit.INSTANCE;
        });
    }
}
