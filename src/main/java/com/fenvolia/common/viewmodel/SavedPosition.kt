package com.fenvolia.common.viewmodel

import androidx.annotation.Keep

/**
 * Scroll position of a list: the first visible item and its top offset in pixels, stored as JSON in
 * the preferences.
 */
@Keep
data class SavedPosition(val position: Int = 0, val offset: Int = 0)
