/*
 * Builds a media-style notification on API 21 and later. buildMediaStyle fills MediaMetadata and
 * PlaybackState from the media arguments, sets a MediaSessionCallback on the shared MediaSession,
 * and attaches the session token to the builder's MediaStyle. sendUpdate separately broadcasts
 * play-state and metadata intents carrying the same track details. Both entry points cast the
 * generic ExtenderArgs to ArgsNotificationInfoMedia, so any other argument type throws
 * ClassCastException.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;

import com.fenvolia.common.IconResources;
import com.fenvolia.common.web.ImageManager;

import java.util.Arrays;
import java.util.Random;

public final class MediaNotificationExtender extends NotificationExtender {
    public MediaNotificationExtender(NotificationInfo notificationInfo) {
        super(notificationInfo);
        // extend in NotificationExtender compares this value with the device SDK, so on devices
        // below 21 buildMediaStyle is never reached.
        this.minSdk = 21;
    }

    @Override
    public BooleanHolder buildExtension(Notification.Builder builder, ExtenderArgs extenderArgs) {
        return buildMediaStyle(builder, (ArgsNotificationInfoMedia) extenderArgs);
    }

    @Override
    public int getMinSdk() {
        return this.minSdk;
    }

    @Override
    public void sendUpdate(ExtenderArgs extenderArgs) {
        sendMediaUpdates((ArgsNotificationInfoMedia) extenderArgs);
    }

    protected BooleanHolder buildMediaStyle(Notification.Builder builder, ArgsNotificationInfoMedia args) {
        // When the notification info does not use media style, the session and builder are left
        // untouched and false is returned.
        if (!getNotificationInfo().willUseMediaStyle()) {
            return new BooleanHolder(false);
        }
        final int[] actionsToShowInMediaNotification = getNotificationInfo().getActionsToShowInMediaNotification();
        Bitmap image = ImageManager.getImage(getContext(), args.getIconUrl());
        // One fetched bitmap fills both the art and album-art keys.
        MediaMetadata.Builder waVar = new MediaMetadata.Builder().putText("android.media.metadata.TITLE", args.getTrackName()).putText("android.media.metadata.ALBUM", args.getAlbumName()).putText("android.media.metadata.ALBUM_ARTIST", args.getAlbumName()).putText("android.media.metadata.ARTIST", args.getArtistName()).putBitmap("android.media.metadata.ART", image).putBitmap("android.media.metadata.ALBUM_ART", image);
        Number number = args.getPlaybackDuration();
        // Duration is set only when supplied; without it the metadata has no duration entry.
        if (number != null) {
            waVar.putLong("android.media.metadata.DURATION", number.longValue());
        }
        int playbackState = args.getPlaybackState();
        Number position = args.getPlaybackPosition();
        PlaybackState.Builder builderBuilder = new PlaybackState.Builder();
        builderBuilder.setActions(567L);
        // Position is reported as given, or 0 when none is given, at speed 1.0.
        builderBuilder.setState(playbackState, position != null ? position.longValue() : 0L, 1.0f);
        builderBuilder.addCustomAction(new PlaybackState.CustomAction.Builder("blblal", "Blal", IconResources.customActionIcon).build());
        final MediaSession mediaSession = SharedStateHolder.getInstance().getMediaSession();
        final ArgsNotificationInfoMedia args2 = args;
        // The callback is set inside this lambda and blockingGet waits for it, so the callback is
        // in place before metadata and state are published; the Handler is made on the thread
        // running the lambda and ties callbacks to that thread's looper.
        app.rx.RxExtensionsKt.flatMapRunnableOnMain(() -> {
            mediaSession.setCallback(new MediaSessionCallback(args2), new Handler());
            return io.reactivex.Single.just("");
        }).blockingGet();
        mediaSession.setMetadata(waVar.build());
        mediaSession.setPlaybackState(builderBuilder.build());
        mediaSession.setActive(true);
        mediaSession.setFlags(3);
        // The compact-view indices are passed as a copy of the notification info's array, and the
        // token links the notification's controls to the shared session.
        builder.setStyle(new Notification.MediaStyle().setShowActionsInCompactView(Arrays.copyOf(actionsToShowInMediaNotification, actionsToShowInMediaNotification.length)).setMediaSession(mediaSession.getSessionToken()));
        // Dismissing the notification now runs the action that stops the media session.
        getNotificationInfo().setActionDelete(new GenericActionStopMediaSession());
        return new BooleanHolder(true);
    }

    public final String getMetaChangedAction() {
        return "com.android.music.metachanged";
    }

    public final String getPlaybackCompleteAction() {
        return "com.android.music.playbackcomplete";
    }

    public final String getPlayStateChangedAction() {
        return "com.android.music.playstatechanged";
    }

    public void sendMediaUpdates(ArgsNotificationInfoMedia args) {
        broadcastAction(getPlayStateChangedAction(), args);
        // The play-state broadcast always goes first, followed by metachanged while playing or
        // playbackcomplete otherwise.
        broadcastAction(args.isPlaying() ? getMetaChangedAction() : getPlaybackCompleteAction(), args);
    }

    private final void broadcastAction(String str, ArgsNotificationInfoMedia media) {
        Intent intent = new Intent(str);
        // Each broadcast carries a fresh random id.
        intent.putExtra("id", new Random().nextInt());
        intent.putExtra("artist", media.getArtistName());
        intent.putExtra("album", media.getAlbumName());
        intent.putExtra("track", media.getTrackName());
        intent.putExtra("playing", media.isPlaying());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", media.getPlaybackDuration());
        intent.putExtra("position", 1);
        getContext().sendBroadcast(intent);
    }

    private final int minSdk;
}
