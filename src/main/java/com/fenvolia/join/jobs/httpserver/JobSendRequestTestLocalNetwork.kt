/*
 * Runs a test of local-network delivery, either as a queued job or through the companion function.
 * The job blocks on sendTestRequests and throws on a failed result, so the queue retries it with
 * backoff. sendTestRequests holds the lock sync for the whole run and checks its preconditions in
 * order. It then readies the local servers, refreshes Drive-stored addresses, and sends one
 * GCMLocalNetworkRequest per target device in parallel. The per-device results are reduced to a
 * single ResponseBase.
 */
package com.fenvolia.join.jobs.httpserver

import com.fenvolia.common.Util
import com.fenvolia.join.jobs.httpserver.JobSendRequestTestLocalNetworkKt.log
import com.fenvolia.join.jobs.httpserver.JobSendRequestTestLocalNetworkKt.sync
import app.backend.BackendClient
import app.rx.blockingIterable
import app.rx.fromCallableOnBackground
import com.birbit.android.jobqueue.Params
import com.birbit.android.jobqueue.RetryConstraint
import com.fenvolia.common.appContext
import com.fenvolia.common.hasLocationPermission
import com.fenvolia.common.isLocationEnabled
import com.fenvolia.common.jobs.JobBase
import com.fenvolia.gcm.messaging.GCMLocalNetworkRequest
import com.fenvolia.join.AppSettings
import com.fenvolia.join.backend.messaging.model.ResponseBase
import com.fenvolia.join.localnetwork.DeviceLocalNetwork
import com.fenvolia.join.util.DeviceUtil
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * A null deviceId tests every known local-network device; a non-null one tests only that device
 * and skips the server restart.
 */
class JobSendRequestTestLocalNetwork(val deviceId: String? = null) : JobBase(Params(100000).addTags("localnetworktest").requireNetwork()) {
    override fun onAdded() {
    }

    override fun onRun() {
        // Blocks this job thread until the Single finishes. Errors inside sendTestRequests come
        // back as a ResponseBase with success false rather than as a thrown error.
        val response = sendTestRequests(deviceId).blockingGet()
        // A null success counts as failure here. Throwing hands control to shouldReRunOnThrowable
        // below.
        if (response.success != true) throw Exception(response.errorMessage)
    }

    override fun onCancel(cancelReason: Int, throwable: Throwable?) {
        log("Couldn't send request to test local network")
    }

    /**
     * Every throwable is retried with an exponential delay that starts at 2000 ms and grows with
     * runCount; maxRunCount is not consulted.
     */
    override fun shouldReRunOnThrowable(
        throwable: Throwable,
        runCount: Int,
        maxRunCount: Int
    ) = RetryConstraint.createExponentialBackoff(runCount, 2000)

    companion object {

        private fun error(message: String) = ResponseBase().apply {
            success = false
            errorMessage = message
        }

        @Suppress("unused")
        fun sendTestRequests(deviceId: String? = null): Single<ResponseBase> {
            return fromCallableOnBackground {
                try {
                    // Serializes whole test runs, so two calls never stop and start the local
                    // servers against each other.
                    synchronized(sync) {
                        // Checks run in order and the first failing one ends the run with its
                        // message.
                        if(!appContext.isLocationEnabled()) {
                            return@fromCallableOnBackground error("Location is not enabled on your device. Due to Android restrictions Join can't use your network info and work on your local network, sorry." +
                                    "\n\nEnable location for this feature to work.")
                        }
                        if(!appContext.hasLocationPermission()) {
                            return@fromCallableOnBackground error("Join doesn't have permission to access your location. Please make sure Join has the permission even if the app is in the background")
                        }
                        if(!AppSettings.isConnectedToLocalNetwork(appContext)) {
                            return@fromCallableOnBackground error("Not currently connected to a wifi network and no hotspot enabled")
                        }
                        val deviceIdSpecified = deviceId != null
                        // Only a test of all devices restarts the servers, and it waits a second
                        // after stopping them.
                        if (!deviceIdSpecified) {
                            DeviceLocalNetwork.stopServers("Request Test Local Network Start")
                            Util.sleep(1000)
                        }
                        // This comes after the stop above, so a full test with local network
                        // disabled leaves the servers stopped.
                        if (!AppSettings.isLocalNetworkEnabled2()) return@fromCallableOnBackground ResponseBase().apply {
                            success = false
                            errorMessage = "Local Network not enabled"
                        }
                        if (!DeviceLocalNetwork.isHttpServerRunning()) {
                            DeviceLocalNetwork.startServers()
                            Util.sleep(1000)
                        }
                        if (!deviceIdSpecified) {
                            // Blocks until startAllAsync completes before any address is read.
                            DeviceLocalNetwork.startAllAsync().blockingAwait()
                        }
                        // The HTTP URL is required. The HTTPS URL is passed on as returned and is
                        // not checked.
                        val httServerUrl =
                            DeviceLocalNetwork.getHttpUrl() ?: return@fromCallableOnBackground error("Couldn't get local server IP address")

                        val httpsServerUrl = DeviceLocalNetwork.getHttpsUrl()
                        val allDevices = AppSettings.getLocalNetworkDevices() ?: return@fromCallableOnBackground error("Couldn't get devices to send request to")
                        val devices =
                            allDevices.filter { deviceId == null || it.deviceId == deviceId }
                        val devicesStoreServerAddressOnGoogleDrive =
                            devices.filter { it.storesServerAddressOnGoogleDrive() }
                        // Waits for each address fetch before sending. The fetched results
                        // themselves are discarded.
                        devicesStoreServerAddressOnGoogleDrive.map {
                            DeviceLocalNetwork(it).fetchAndStoreServerAddress()
                        }.blockingIterable().toList()
                        val deviceIds =
                            devices.map { it.deviceId }
                        when {
                            // A requested device that is missing from the stored list is reported
                            // instead of being silently skipped.
                            deviceId != null && !deviceIds.contains(deviceId) -> error("Device to send to is not on your device list")
                            else -> {
                                val myDeviceId = DeviceUtil.getMyDeviceId()
                                val request = GCMLocalNetworkRequest(
                                    httServerUrl,
                                    httpsServerUrl,
                                    myDeviceId,
                                    DeviceLocalNetwork.getWebSocketUrl()
                                );
                                // One background Single per device. A thrown send becomes a failed
                                // pair, and going over 5 seconds becomes a "Timeout" pair, so
                                // collecting the list never throws because of one device.
                                devices.map { device ->
                                    fromCallableOnBackground {
                                        try {
                                            Pair(
                                                device,
                                                BackendClient.sendGcmToIds(request, device.deviceId)
                                            )
                                        } catch (e: Throwable) {
                                            Pair(device, ResponseBase().apply {
                                                success = false
                                                errorMessage = e.message
                                            })
                                        }
                                    }.timeout(5, TimeUnit.SECONDS).onErrorResumeNext {
                                        Single.just(Pair(device, ResponseBase().apply {
                                            success = false
                                            errorMessage = "Timeout"
                                        }))
                                    }
                                }.blockingIterable().toList().run {
                                    // For example, with three devices where one succeeds, the log
                                    // names the two failures, yet the result below is success
                                    // because anySuccessfull is true.
                                    val allSuccessfull = all { it.second.success == true }
                                    val anySuccessfull = any { it.second.success == true }
                                    if (allSuccessfull) {
                                        log("Sent request to test local network to " + devices.joinToString { it.deviceName })
                                    } else {
                                        log("Couldn't send request to test local network to " + filter { it.second.success != true }.map { it.first }.joinToString {
                                            it.deviceName
                                        })
                                    }
                                    when {
                                        anySuccessfull -> ResponseBase().apply { success = true }
                                        else -> firstOrNull { it.second.success != true }?.second ?: ResponseBase().apply { success = false }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any throwable, including one from the blocking calls above, becomes a failed
                    // response carrying its message.
                    ResponseBase().apply {
                        success = false
                        errorMessage = e.message
                    }
                }
            }
        }

    }
}
