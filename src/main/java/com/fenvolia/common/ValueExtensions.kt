package com.fenvolia.common

/**
 * True when this is false or null, so only an explicit true fails the check.
 */
fun Boolean?.falseOrNull(): Boolean = this != true

/**
 * The values joined with commas, the separator the receiving side splits on.
 */
fun Iterable<String>.join(): String = joinToString(",")
