/*
 * Defines how a dynamic action step fills its output variables, plus helpers that build them: one
 * merges an object's variables and values into a string map, and the others collect variable
 * descriptions for one or more classes through BroadcastReceiverQuery, optionally flagged as
 * multiple.
 */
package com.fenvolia.common.tasker.dynamic

import com.fenvolia.common.App
import com.fenvolia.common.tasker.BroadcastReceiverQuery
import com.fenvolia.common.tasker.IntentTaskerPlugin
import com.fenvolia.common.tasker.TaskerVariableClass

/**
 * The output of a dynamic action step: fills the variables the automation app gets.
 */
interface ITaskerDynamicOutput<TInput> {
    fun fillLocalVarsAndValues(input: TInput, varsAndValues: HashMap<String, String>)
}

fun <T> HashMap<String, String>.addTaskerVars(
    varNamePrefix: String,
    o: T?
): HashMap<String, String> {
    //Create local vars
    if (o == null) return this
    //Output data to Local Tasker Vars
    val vars =
        if (o is HashMap<*, *>) o as HashMap<String, String> else IntentTaskerPlugin.getLocalVarAndValues(
            App.getInstance(),
            varNamePrefix,
            o
        )
    // A HashMap argument is taken as ready-made names and values and merged as is; putAll
    // overwrites keys already present; a null object leaves the map unchanged.
    this.putAll(vars)
    return this
}

/**
 * Each option becomes "id:name", so id 2 with name Low yields "2:Low".
 */
fun List<TaskerInputOption>.toOptions() = map { "${it.id}:${it.name}" }.toTypedArray()

fun ArrayList<TaskerVariableClass>.addTaskerVars(
    varNamePrefix: String,
    clsses: Collection<Class<*>>,
    multiple: Boolean = false,
    onlyFields: ArrayList<String>? = null,
    obj: Any? = null
): ArrayList<TaskerVariableClass> {
    clsses.forEach { cls ->
        val newVars = BroadcastReceiverQuery.getVars(
            App.getInstance(),
            varNamePrefix,
            cls,
            onlyFields,
            true,
            obj
        )
        if (multiple) newVars.forEach {
            it.setMultiple(true)
        }
        addAll(newVars)
    }
    return this
}

inline fun <reified T : Any> ArrayList<TaskerVariableClass>.addTaskerVars(
    varNamePrefix: String,
    multiple: Boolean = false,
    onlyFields: ArrayList<String>? = null,
    obj: Any? = null
): ArrayList<TaskerVariableClass> {
    // The reified type only picks the class; all work is done by the collection overload.
    return addTaskerVars(
        varNamePrefix,
        listOf(T::class.java),
        multiple,
        onlyFields,
        obj
    )
}
