/*
 * Pairs an id with a display name for one list entry.
 */
package com.fenvolia.common.tasker

data class ListPreferenceValue(val id: String, val name: String)
