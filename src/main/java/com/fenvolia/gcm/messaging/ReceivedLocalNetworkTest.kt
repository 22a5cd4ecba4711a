package com.fenvolia.gcm.messaging

/**
 * Posted on the EventBus when a device reached this one over the local network.
 */
data class ReceivedLocalNetworkTest(val senderId: String?)
