/*
 * Holds a snapshot of the device's music-stream volume and its maximum as an immutable pair. The
 * static getCurrent and the companion's readCurrent both query the system audio service at call
 * time. When no audio manager is available, both values fall back to zero, so a muted stream and a
 * missing service look alike except for the maximum.
 */
package com.fenvolia.join.media;

import android.media.AudioManager;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.AndroidUtils;

@Keep
public final class ExtraMediaInfo {

    public final static Companion Companion = new Companion(null);
    private final int mediaVolume;
    private final int maxMediaVolume;

    public static final ExtraMediaInfo getCurrent() {
        return Companion.readCurrent();
    }

    public ExtraMediaInfo(int mediaVolume, int maxMediaVolume) {
        this.mediaVolume = mediaVolume;
        this.maxMediaVolume = maxMediaVolume;
    }

    public final int getMaxMediaVolume() {
        return this.maxMediaVolume;
    }

    public final int getMediaVolume() {
        return this.mediaVolume;
    }

    public static final class Companion {
        private Companion() {
        }

        public final ExtraMediaInfo readCurrent() {
            AudioManager audioManager = AndroidUtils.getAudioManager(AndroidUtils.getAppContext());
            if (audioManager != null) {
                // Stream 3 is the music stream.
                int streamVolume = audioManager.getStreamVolume(3);
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                return new ExtraMediaInfo(streamVolume, streamMaxVolume);
            } else {
                // A maximum of zero marks the missing-service case, so any volume-to-maximum ratio
                // computed from this result would divide by zero.
                return new ExtraMediaInfo(0, 0);
            }
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
