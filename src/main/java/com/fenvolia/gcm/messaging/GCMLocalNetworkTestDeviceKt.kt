/*
 * Shared helpers for the local network message handlers, which log to the activity log and record
 * whether a device can be contacted over the local network.
 */
@file:JvmName("GCMLocalNetworkTestDeviceKt")

package com.fenvolia.gcm.messaging

import com.fenvolia.join.localnetwork.DeviceLocalNetwork
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest
import com.fenvolia.join.util.ActivityLogger
import com.fenvolia.join.util.DeviceUtil

internal fun log(message: String) {
    ActivityLogger.logLocalNetwork(message)
}

internal fun setDeviceIdAsAccessibleViaLocalNetwork(
    deviceId: String?,
    accessible: Boolean,
    serverAddress: String? = null
) {
    // Unknown ids or devices return silently, so nothing is recorded.
    deviceId ?: return
    val device = DeviceUtil.getDeviceById(deviceId) ?: return

    DeviceLocalNetwork(device).apply {
        setCanContactViaLocalNetwork(accessible)

        // Only marking a device reachable prepares the test action and stores an address, and a
        // null or empty address is skipped rather than stored.
        if (accessible) {
            GenericActionRequestLocalNetworkTest.prepare()
            serverAddress.takeUnless { it.isNullOrEmpty() }?.let {
                setLocalNetworkServerAddress(it)
            }
        }
    }
}
