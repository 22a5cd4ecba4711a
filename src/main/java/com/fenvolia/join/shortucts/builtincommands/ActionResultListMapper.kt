/*
 * Casts every element of an untyped result array, such as the one zip hands it, to
 * ActionFireResult and keeps the order; any other element type throws ClassCastException.
 */
package com.fenvolia.join.shortucts.builtincommands

import com.fenvolia.common.tasker.ActionFireResult

class ActionResultListMapper : Function1<Array<Any?>, List<ActionFireResult>> {
    override fun invoke(results: Array<Any?>): List<ActionFireResult> {
        return results.map {
            it as ActionFireResult
        }
    }

    companion object {
        val instance = ActionResultListMapper()
    }
}
