/*
 * Reacts to a message asking that the sender be treated as remote, either marking it unreachable
 * over the local network or sending a local network request to its stored address.
 */
package com.fenvolia.gcm.messaging

import com.fenvolia.join.localnetwork.DeviceLocalNetwork
import com.fenvolia.join.util.DeviceUtil
import java.io.UnsupportedEncodingException

class GCMDeviceNotOnLocalNetworkDevice : GCMDeviceNotOnLocalNetwork() {
    @Throws(UnsupportedEncodingException::class)
    override fun execute() {
        val deviceId = senderId
        val device = DeviceUtil.getDeviceById(deviceId)
        log("Received request to set ${device?.deviceName} as remote device")
        val deviceLocalNetwork = DeviceLocalNetwork.getByDeviceId(getSenderId())
        val ip = deviceLocalNetwork?.localNetworkServerAddress2
        if (ip == null) {
            setDeviceIdAsAccessibleViaLocalNetwork(deviceId, false)
        } else {
            // When a second server address is stored, the flag is left unchanged and a request is
            // made to that address under the sender's id.
            GCMLocalNetworkRequestDevice().apply {
                senderId = deviceId
                serverAddress = ip
            }.execute()
        }
    }
}
