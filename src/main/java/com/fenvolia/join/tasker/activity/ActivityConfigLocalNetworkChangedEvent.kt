/*
 * Tasker configuration screen for the local-network-changed event. The user can select several
 * devices here, through a multi-select list. Licensing is handled as in the condition screen:
 * never lite, with the full-version state from LicenseUtils. onCreate keeps the device preference
 * disabled while a background task loads every known device except this one. It puts the names in
 * as entries and the ids in as values, then enables the preference. The event adds no manual
 * Tasker variables, and every configuration is accepted.
 */
package com.fenvolia.join.tasker.activity

import util.function.Action
import android.content.Intent
import android.os.Bundle
import android.preference.MultiSelectListPreference
import app.rx.runInBackground
import com.fenvolia.common.billing.LicenseUtils
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion
import com.fenvolia.common.tasker.PreferenceActivitySingle
import com.fenvolia.common.tasker.TaskerVariableClass
import com.fenvolia.join.R
import com.fenvolia.join.device.DeviceApp
import com.fenvolia.join.tasker.intent.IntentLocalNetworkChangedEvent
import com.fenvolia.join.tasker.localnetworkchanged.LocalNetworkChange
import com.fenvolia.join.util.DeviceUtil

class ActivityConfigLocalNetworkChangedEvent : PreferenceActivitySingleInAppFullVersion<IntentLocalNetworkChangedEvent>() {

    override fun getLastUpdateClass(): Class<*> =
        LocalNetworkChange::class.java

    override fun isLite()= false

    override fun isLiteNoTrial(): Boolean =
        LicenseUtils.isFullUnlocked()

    override fun shouldFinishWithTaskerIntentAfterAds() = false

    override fun notifyException(e: Throwable) {
        com.fenvolia.common.Util.handleException(this, e)
    }

    override fun getLayoutId() = R.xml.localnetworkchangedevent

    override fun instantiateTaskerIntent() = IntentLocalNetworkChangedEvent(baseContext)

    override fun instantiateTaskerIntent(intent: Intent) = IntentLocalNetworkChangedEvent(baseContext, intent)

    override fun getVarNamePrefix(): String =
        "join"

    /**
     * isLite is always false here, so the action always receives false.
     */
    override fun isLiteWithCheck(action: Action<Boolean>) {
        action.run(isLite())
    }

    var localnetworkdevicesPref: MultiSelectListPreference? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the key is missing or its preference is not a
        // MultiSelectListPreference.
        localnetworkdevicesPref = findPreference(getString(R.string.pref_key_localnetworkdevices_event)) as MultiSelectListPreference
        localnetworkdevicesPref?.isEnabled = false
        runInBackground {
            val myDeviceId = DeviceUtil.getMyDevice().deviceId
            // Removes this device by id, so a phone cannot pick itself. The list is passed on
            // without being turned into an array.
            val devices: List<DeviceApp> = DeviceUtil.loadDevices(false, false)
                .filter { it.deviceId != myDeviceId }
            // Each entry is labelled with a deviceName, and the stored selections are deviceId
            // values.
            PreferenceActivitySingle.setListPreferenceValues(localnetworkdevicesPref, devices, { it.deviceName }) { it.deviceId }
            localnetworkdevicesPref?.isEnabled = true
        }
    }

    override fun fillManualVarNames(taskerIntent: IntentLocalNetworkChangedEvent, list: ArrayList<TaskerVariableClass>) {
        // This event adds no manual variables
    }

    /**
     * No check is applied; any configured event is returned as valid.
     */
    override fun isResultValid(intentTalk: IntentLocalNetworkChangedEvent) = true
}
