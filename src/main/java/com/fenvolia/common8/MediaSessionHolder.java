/*
 * Owns at most one MediaSession at a time, built lazily on first access. createMediaSession
 * releases any existing session first, so a holder never keeps two sessions open.
 */
package com.fenvolia.common8;

import android.media.session.MediaSession;

import com.fenvolia.common.App;

final class MediaSessionHolder {
    private MediaSession mediaSession;

    public MediaSessionHolder() {
    }

    public final MediaSession createMediaSession() {
        releaseMediaSession();
        MediaSession mediaSession = new MediaSession(App.getContext(), "AutoAppsMediaInfo");
        this.mediaSession = mediaSession;
        return mediaSession;
    }

    public final MediaSession getMediaSession() {
        MediaSession mediaSession = this.mediaSession;
        return mediaSession == null ? createMediaSession() : mediaSession;
    }

    public final void releaseMediaSession() {
        MediaSession mediaSession = this.mediaSession;
        if (mediaSession != null) {
            // The session is deactivated before it is released.
            mediaSession.setActive(false);
            mediaSession.release();
        }
        // The field is cleared even when it was already null, so the next getMediaSession call
        // builds a fresh session.
        this.mediaSession = null;
    }
}
