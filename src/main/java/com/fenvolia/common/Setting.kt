/*
 * Holds one setting as a name and a nullable, mutable string value.
 */
package com.fenvolia.common

import androidx.annotation.Keep

@Keep
data class Setting(val name: String,
                   var value: String?)
