/*
 * Pairs a setting's old and new typed states; id joins both ids with a colon.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class SettingWithChange(val old: SettingWithType,
                             val new: SettingWithType) {
    val id: String get() = "${old.id}:${new.id}"
    override fun toString(): String {
        return "${old.type} - ${old.setting.name}: ${old.setting.value} -> ${new.setting.value}"
    }
}
