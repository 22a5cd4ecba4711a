/*
 * Wraps a status bar notification to read and control the media session it carries. The session
 * token in the notification extras gives a MediaController, and the metadata, queue and transport
 * controls come from that controller. Each lazy value is computed once per instance and then
 * reused, while playbackState is read again on every access. When there is no token, the getters
 * return null and the playback calls do nothing.
 */
package com.fenvolia.common8

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.service.notification.StatusBarNotification
import com.fenvolia.common.hasExtraKey
import com.fenvolia.common.web.getBitmap
import com.fenvolia.common.web.getCacheUri

class MediaNotificationInfo (private val context: Context, private val notification: StatusBarNotification): NotificationDescribable{

    /**
     * Returns the first non-null string in the order the keys are given. Returns null if there is
     * no metadata or no key is set.
     */
    private fun getFirstMetadataString(vararg names: String): String? {
        names.forEach {
            metadata?.getString(it)?.let {
                return it
            }
        }
        return null
    }

    private fun findMetadata() = controller?.metadata
    private val metadata by lazy { findMetadata() }
    private val queue by lazy { findQueue() }
    private fun findQueue() = controller?.queue
    private val sessionToken by lazy { findSessionToken() }
    private fun findSessionToken(): MediaSession.Token? {
        // The safe cast gives null both when the extra is missing and when it holds another type.
        return notification.notification?.extras?.get(Notification.EXTRA_MEDIA_SESSION) as? MediaSession.Token
    }

    private val transportControls by lazy { findTransportControls() }
    private fun findArtBitmap(): Bitmap? {
        // Tries the art, album art and display icon bitmaps in that order, and only then the
        // notification's large icon.
        return metadata?.getBitmap(MediaMetadata.METADATA_KEY_ART) ?: metadata?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART) ?: metadata?.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON) ?: loadLargeIcon()
    }

    private val artBitmap by lazy { findArtBitmap() }

    val iconUri by lazy { findIconUri() }
    val packageName: String
        get() = notification.packageName

    private fun findIconUri(): String? {
        // The URI keys win. Only when none is set is a bitmap loaded and written to a cache file
        // with the "notifications" postfix, so the first read of iconUri may do file work.
        return getFirstMetadataString(
            MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI,
            MediaMetadata.METADATA_KEY_ART_URI,
            MediaMetadata.METADATA_KEY_ALBUM_ART_URI
        )?: run {
            artBitmap?.let {
                it.getCacheUri(context, fileNamePostfix = "notifications").toString()
            }
        }
    }

    private val controller by lazy { createController() }

    private fun createController(): MediaController? {
        return sessionToken?.let{
            MediaController(context, it)
        }
    }

    private fun findTransportControls() = controller?.transportControls

    private fun loadLargeIcon(): Bitmap? {
        // Notification.getLargeIcon exists only from API 23, so older levels read the
        // EXTRA_LARGE_ICON bitmap. That path is also the fallback when the icon or its drawable is
        // null.
        if(AndroidVersion.isBefore(23)){
            return loadExtrasLargeIcon()
        }
        return notification.notification?.getLargeIcon()?.let{
            it.loadDrawable(context)?.let {
                getBitmap(it)
            }
        }?: loadExtrasLargeIcon()
    }

    private fun loadExtrasLargeIcon(): Bitmap? = notification.notification?.extras?.get(Notification.EXTRA_LARGE_ICON) as? Bitmap
    private val playbackState: PlaybackState?
        get() = controller?.playbackState

    val isPlaying: Boolean
        get() {
            val playbackState = playbackState
            // Buffering, paused and every other state count as not playing.
            return playbackState != null && playbackState.state == PlaybackState.STATE_PLAYING
        }

    fun pause() = transportControls?.pause()

    fun togglePlayPause() {
        // Inside apply, pause() and play() resolve to the TransportControls methods, while
        // isPlaying is this class's property.
        transportControls?.apply {
            if(isPlaying) {
                pause()
            } else {
                play()
            }
        }
    }

    fun play() = transportControls?.play()

    fun skipToNext() = transportControls?.skipToNext()

    fun skipToPrevious() = transportControls?.skipToPrevious()

    fun stop() = transportControls?.stop()

    override fun getTitle(): String? {
        return metadata?.getText(MediaMetadata.METADATA_KEY_TITLE)?.toString()
    }

    override fun getDetail(): String? {
        return metadata?.getText(MediaMetadata.METADATA_KEY_ALBUM)?.toString()
    }

    override fun getPrefix(): String? {
        return notification.packageName
    }

    override fun getSubtitle(): String? {
        return metadata?.getText(MediaMetadata.METADATA_KEY_ARTIST)?.toString()
    }

    override fun toString() = describe().toString()

    /**
     * Checks only that the extra key exists, not its type, so this can be true while the
     * controller is still null.
     */
    fun hasMediaSession(): Boolean {
        return notification.hasExtraKey(Notification.EXTRA_MEDIA_SESSION)
    }
}
