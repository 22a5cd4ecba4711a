/*
 * Collects the current media state and pushes it to the user's other devices through the backend's
 * GCM sending. reallySend splits the target devices into three groups and sends each group its own
 * form of the artwork. For each group it rewrites art before building the gcm payload. Because of
 * that, art is left holding the value computed for the last non-empty group. send only hands this
 * object to the stored media cache stream, while list turns every stored entry into its client
 * form.
 */
package com.fenvolia.join.media

import android.graphics.Bitmap
import androidx.annotation.Keep
import app.backend.BackendClient
import com.fenvolia.common.appContext
import com.fenvolia.common.JsonKt
import com.fenvolia.common.JsonUtils
import com.fenvolia.common.tryOrNull
import com.fenvolia.common.web.ImageManager
import com.fenvolia.gcm.messaging.GCMMediaInfo
import com.fenvolia.join.device.DeviceApp
import com.fenvolia.join.localnetwork.DeviceLocalNetwork
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandlerContentProvider
import com.fenvolia.join.util.DeviceUtil
import app.rx.completableFromRunnable

@Keep
class MediaInfoForClients(packageName:String) : StoredMediaInfo(packageName) {
    companion object {
        @JvmStatic
        fun list(
            excludeBase64Images: Boolean,
            excludeCacheImages: Boolean
        ) =
            StoredMediaInfo.list().map {
                // Each stored entry is converted with the caller's two image-exclusion flags, and
                // the fourth argument is always false.
                MediaInfoHelpers.toClientInfo(it, excludeBase64Images, excludeCacheImages, false)
            }
    }

    /**
     * The payload is rebuilt on every read by round-tripping this object through JSON, so it
     * carries whatever art holds at that moment, plus the sender id, auth token and current
     * volumes.
     */
    val gcm get() = JsonUtils.getGson().fromJson(JsonKt.toJsonString(this), GCMMediaInfo::class.java).apply {
        senderId = DeviceUtil.getMyDeviceId()
        authToken = BackendClient.getAuthToken()
        val extraMediaInfo = ExtraMediaInfo.getCurrent()
        mediaVolume = extraMediaInfo.mediaVolume
        maxMediaVolume = extraMediaInfo.maxMediaVolume
    }

    // Devices on the local network get a content server path; the others get a URL or a base64 image
    fun reallySend() = completableFromRunnable {
        DeviceUtil.loadDevices(false, false)
            .filter { it.canReceiveMediaUpdates() }
            .groupBy { DeviceLocalNetwork(it).canUseLocalNetwork() }
            .let { byLocalNetwork ->
                val local = byLocalNetwork[true]?.groupBy { DeviceLocalNetwork(it).allowsUnsecureContent2 }
                // The first two slots hold local-network devices that do or do not allow unsecure
                // content, and the third holds the rest; each slot is null when that group has no
                // devices.
                Triple(local?.get(true), local?.get(false), byLocalNetwork[false])
            }.also {
                // send overwrites art before each broadcast, so each group's art is made from the
                // original one.
                val originalArt = art
                it.first.send(this) { HttpRequestHandlerContentProvider.getContentUriServerPath(originalArt) }
                it.second.send(this) { HttpRequestHandlerContentProvider.getContentUriServerPath(originalArt, true) }
                it.third.send(this) { originalArt?.artUrlOrBase64() }
            }
    }

    /**
     * Null or empty art gives null, and https URLs pass through unchanged. Other values are loaded
     * as images and encoded as JPEG at 50x50 with quality 60, or give null if no image is found.
     */
    private fun String.artUrlOrBase64() = takeIf{!it.isNullOrEmpty()}?.let{
        if(it.startsWith("https")) it
        else ImageManager.getImage(appContext, it)?.let { image ->
            ImageManager.getBase64FromBitmap(image, 50, 50, 60, null, Bitmap.CompressFormat.JPEG)
        }
    }

    /**
     * Null or empty lists send nothing and leave art untouched. Any exception from the backend
     * call is swallowed, so one failing group does not stop the later groups.
     */
    private fun List<DeviceApp>?.send(clients:MediaInfoForClients, l:String?.()->String?) {
        this?.takeIf { it.isNotEmpty() }?.let {
            val newArt = clients.art.l()
            clients.art = newArt
            tryOrNull {
                BackendClient.sendGcmToDevices(clients.gcm, it.map { it.deviceId }, 60000)
            }
        }
    }

    fun send() {
        MediaInfoHelpers.getStoredMediaCache().onNext(this)
    }
}
