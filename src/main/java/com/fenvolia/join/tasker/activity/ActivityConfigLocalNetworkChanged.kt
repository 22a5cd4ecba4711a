/*
 * Tasker configuration screen for the local-network-changed condition, where the user picks one
 * device from a single-choice list. The overrides mark the screen as never lite and take the
 * full-version state from LicenseUtils. onCreate disables the device preference while a background
 * task loads the known devices, leaving out this device. The task then fills the entries with
 * device names and the values with device ids, and enables the preference again.
 */
package com.fenvolia.join.tasker.activity

import util.function.Action
import android.content.Intent
import android.os.Bundle
import android.preference.ListPreference
import app.rx.runInBackground
import com.fenvolia.common.billing.LicenseUtils
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion
import com.fenvolia.common.tasker.PreferenceActivitySingle
import com.fenvolia.join.R
import com.fenvolia.join.device.DeviceApp
import com.fenvolia.join.tasker.intent.IntentLocalNetworkChanged
import com.fenvolia.join.tasker.localnetworkchanged.LocalNetworkChange
import com.fenvolia.join.util.DeviceUtil

class ActivityConfigLocalNetworkChanged : PreferenceActivitySingleInAppFullVersion<IntentLocalNetworkChanged>() {

    override fun getLastUpdateClass(): Class<*> =
        LocalNetworkChange::class.java

    /**
     * Because this is false, isLiteWithCheck below always passes false straight to its action.
     */
    override fun isLite()= false

    override fun isLiteNoTrial(): Boolean =
        LicenseUtils.isFullUnlocked()

    override fun shouldFinishWithTaskerIntentAfterAds() = false

    override fun notifyException(e: Throwable) {
        com.fenvolia.common.Util.handleException(this, e)
    }

    override fun getLayoutId() = R.xml.localnetworkchanged

    override fun instantiateTaskerIntent() = IntentLocalNetworkChanged(baseContext)

    override fun instantiateTaskerIntent(intent: Intent) = IntentLocalNetworkChanged(baseContext, intent)

    override fun getVarNamePrefix(): String =
        "join"

    override fun isLiteWithCheck(action: Action<Boolean>) {
        action.run(isLite())
    }

    var localnetworkdevicesPref: ListPreference? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if no preference has this key or it is not a ListPreference.
        localnetworkdevicesPref = findPreference(getString(R.string.pref_key_localnetworkdevices)) as ListPreference
        localnetworkdevicesPref?.isEnabled = false
        runInBackground {
            val myDeviceId = DeviceUtil.getMyDevice().deviceId
            // Example: if the loaded devices have ids a and b and this device is b, only a is
            // offered.
            val devices: Array<DeviceApp> = DeviceUtil.loadDevices(false, false)
                .filter { it.deviceId != myDeviceId }
                .toTypedArray()
            // Entries show each deviceName; the saved value is the matching deviceId.
            PreferenceActivitySingle.setListPreferenceValues(localnetworkdevicesPref, devices, { it.deviceName }) { it.deviceId }
            localnetworkdevicesPref?.isEnabled = true
        }
    }

    /**
     * Every configuration is accepted as a valid result.
     */
    override fun isResultValid(intentTalk: IntentLocalNetworkChanged) = true
}
