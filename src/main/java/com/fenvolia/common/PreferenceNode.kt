package com.fenvolia.common

import android.preference.Preference

/**
 * A preference with the nodes of its children, when it is a group. Built by buildPreferenceTree.
 */
class PreferenceNode(val preference: Preference, val children: List<PreferenceNode> = emptyList()) {
    /**
     * This node's preference followed by those of all its descendants, depth first.
     */
    val allPreferences: List<Preference>
        get() = listOf(preference) + children.flatMap { it.allPreferences }
}
