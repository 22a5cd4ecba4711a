package com.fenvolia.common8;

import android.media.session.PlaybackState;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a media notification shows (track, album, artist, art, playback state) and the commands
 * its media session sends: sendCommand gets the pause, play, next or previous command when the
 * matching control is used, or a custom action's name.
 */
@Keep
public final class ArgsNotificationInfoMedia extends ExtenderArgs {
    private final String iconUrl;
    private final String trackName;
    private final String albumName;
    private final String artistName;
    private final Long playbackDuration;
    private final Long playbackPosition;
    private final int playbackState;
    private final String pauseCommand;
    private final String playCommand;
    private final String nextCommand;
    private final String previousCommand;
    private final transient Function1<String, Unit> sendCommand;

    /**
     * playbackState is one of the PlaybackState.STATE_ values; duration and position are in ms
     * and may be null.
     */
    public ArgsNotificationInfoMedia(String iconUrl, String trackName, String albumName, String artistName, Long playbackDuration, Long playbackPosition, int playbackState, String pauseCommand, String playCommand, String nextCommand, String previousCommand, Function1<String, Unit> sendCommand) {
        this.iconUrl = iconUrl;
        this.trackName = trackName;
        this.albumName = albumName;
        this.artistName = artistName;
        this.playbackDuration = playbackDuration;
        this.playbackPosition = playbackPosition;
        this.playbackState = playbackState;
        this.pauseCommand = pauseCommand;
        this.playCommand = playCommand;
        this.nextCommand = nextCommand;
        this.previousCommand = previousCommand;
        this.sendCommand = sendCommand;
    }

    @Override
    public NotificationExtender getExtender(NotificationInfo notificationInfo) {
        return new MediaNotificationExtender(notificationInfo);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public Long getPlaybackDuration() {
        return playbackDuration;
    }

    public Long getPlaybackPosition() {
        return playbackPosition;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playbackState == PlaybackState.STATE_PLAYING;
    }

    public String getPauseCommand() {
        return pauseCommand;
    }

    public String getPlayCommand() {
        return playCommand;
    }

    public String getNextCommand() {
        return nextCommand;
    }

    public String getPreviousCommand() {
        return previousCommand;
    }

    public Function1<String, Unit> getSendCommand() {
        return sendCommand;
    }
}
