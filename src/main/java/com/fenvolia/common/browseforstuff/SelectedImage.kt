/*
 * Holds an image path with a random default id; name is the text after the last slash.
 */
package com.fenvolia.common.browseforstuff

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class SelectedImage(var path:String, val uniqueId: String = UUID.randomUUID().toString()) {
    val name get() =  path.substringAfterLast("/")
}
