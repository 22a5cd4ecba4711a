/*
 * Gives zip callers a typed list by casting each array element, in order, to
 * ActionFireResultPayload. The DeviceApp type argument is not checked at runtime.
 */
package com.fenvolia.join.shortucts.customcommands

import com.fenvolia.common.tasker.ActionFireResultPayload
import com.fenvolia.join.device.DeviceApp

class DeviceResultListMapper : Function1<Array<Any?>, List<ActionFireResultPayload<DeviceApp>>> {
    override fun invoke(results: Array<Any?>): List<ActionFireResultPayload<DeviceApp>> {
        return results.map {
            it as ActionFireResultPayload<DeviceApp>
        }
    }

    companion object {
        val instance = DeviceResultListMapper()
    }
}
