/*
 * Saves the media state of each app in preferences and reads all of it back. store adds the
 * package name to a stored set, then writes this object under a key derived from that package
 * name. list walks that set and reads each entry back. A package only appears in list after store
 * has run for it at least once.
 */
package com.fenvolia.join.media

import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.annotation.Keep
import com.fenvolia.common.ObjectPrefDelegate
import com.fenvolia.common.PackageArgs
import com.fenvolia.common.Util
import com.fenvolia.common.appContext
import com.fenvolia.common.currentTimeMillis
import com.fenvolia.common.getActivityIconBitmap
import com.fenvolia.common.tryOrNull
import com.fenvolia.common.web.getCacheUri
import com.fenvolia.common8.MediaNotificationInfo

@Keep
open class StoredMediaInfo(
    var packageName:String,
    var track:String?= null,
    var artist:String? = null,
    var album:String? = null,
    var art: String? = null,
    var playing:Boolean? = null,
    var date:Long = currentTimeMillis()
) {
    /**
     * The getter ignores the backing field and looks the name up from packageName on every read.
     */
    var appName: String? = ""
        get() = tryOrNull { Util.getAppName(appContext, packageName) }

    /**
     * Maps title to track, subtitle to artist, detail to album, iconUri to art and isPlaying to
     * playing, and date takes the current time.
     */
    constructor(mediaInfo: MediaNotificationInfo): this(
        mediaInfo.packageName,
        mediaInfo.title,
        mediaInfo.subtitle,
        mediaInfo.detail,
        mediaInfo.iconUri,
        mediaInfo.isPlaying
    )

    /**
     * Recomputed on each read as a cache URI of the app's 50x50 activity icon, and null when there
     * is no bitmap or no URI.
     */
    var appIcon: String? = ""
        get() = tryOrNull{
            appContext.getActivityIconBitmap(PackageArgs(packageName, null, 50, 50))?.let { it.getCacheUri(appContext)?.toString() }
        }

    constructor(context: Context, statusBarNotification: StatusBarNotification):this(MediaNotificationInfo(context,statusBarNotification))

    fun store() {
        // A missing set is treated as empty, and the set is copied before adding, so a duplicate
        // package name leaves it unchanged.
        MediaInfoHelpers.getPreferenceMediaApps2().let{ (it ?: HashSet()).toHashSet() }.apply {
            add(packageName)
            MediaInfoHelpers.setPreferenceMediaApps(this)
        }
        var preferenceStoredInfo by ObjectPrefDelegate(StoredMediaInfo::class.java, this, false, "", MediaInfoHelpers.getCacheKey(packageName))
        // Assigning through the delegate writes this object to preferences under the package's
        // cache key.
        preferenceStoredInfo = this
    }

    companion object {
        @JvmStatic
        fun list() = MediaInfoHelpers.getPreferenceMediaApps2().orEmpty().map {
            val preferenceStoredInfo by ObjectPrefDelegate(StoredMediaInfo::class.java, StoredMediaInfo(it), false, "", MediaInfoHelpers.getCacheKey(it))
            preferenceStoredInfo as StoredMediaInfo
        }.let{StoredMediaInfos(it)}
    }
}
