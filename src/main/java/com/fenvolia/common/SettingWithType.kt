/*
 * Binds a setting to a SettingType whose getter and setter access it in the system.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithType(val type: SettingType,
                           val setting: Setting) {
    val id: String get() = "$type:${setting.name}"
    /**
     * A failed or null read yields an empty string.
     */
    val valueFromSystem get() = tryOrNull { type.getter(setting.name) } ?: ""

    fun setInSystem() {
        // A null value is written as an empty string.
        type.setter(setting.name, setting.value ?: "")
    }

    override fun toString() = "$type - ${setting.name}: ${setting.value}"
}
