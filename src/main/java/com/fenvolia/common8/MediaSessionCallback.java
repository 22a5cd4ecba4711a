/*
 * Turns MediaSession transport callbacks into commands sent through the media arguments'
 * send-command function: play, pause, next and previous each send the arguments' matching command
 * string, while a custom action forwards its own action name.
 */
package com.fenvolia.common8;

import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionCallback extends MediaSession.Callback {
    final ArgsNotificationInfoMedia media;

    MediaSessionCallback(ArgsNotificationInfoMedia media) {
        this.media = media;
    }

    @Override
    public void onCustomAction(String str, Bundle bundle) {
        // The custom action's name is passed on as the command string; the Bundle is ignored.
        this.media.getSendCommand().invoke(str);
    }

    @Override
    public void onPause() {
        ArgsNotificationInfoMedia media = this.media;
        media.getSendCommand().invoke(media.getPauseCommand());
    }

    @Override
    public void onPlay() {
        ArgsNotificationInfoMedia media = this.media;
        media.getSendCommand().invoke(media.getPlayCommand());
    }

    @Override
    public void onSkipToNext() {
        ArgsNotificationInfoMedia media = this.media;
        media.getSendCommand().invoke(media.getNextCommand());
    }

    @Override
    public void onSkipToPrevious() {
        ArgsNotificationInfoMedia media = this.media;
        media.getSendCommand().invoke(media.getPreviousCommand());
    }
}
