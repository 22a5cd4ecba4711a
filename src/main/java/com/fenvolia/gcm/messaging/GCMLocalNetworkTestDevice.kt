/*
 * Handles a local network test from another device by posting it on the event bus and marking the
 * sender as reachable locally; a null sender id stops everything.
 */
package com.fenvolia.gcm.messaging

import com.fenvolia.join.util.DeviceUtil
import org.greenrobot.eventbus.EventBus

class GCMLocalNetworkTestDevice : GCMLocalNetworkTest() {
    override fun execute() {
        val deviceId = senderId ?: return
        EventBus.getDefault().post(ReceivedLocalNetworkTest(deviceId))
        val device = DeviceUtil.getDeviceById(deviceId)
        log("Received request to set ${device?.deviceName} as local device")
        setDeviceIdAsAccessibleViaLocalNetwork(deviceId, true)
    }
}
