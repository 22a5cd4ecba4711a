package com.fenvolia.join.drive.v2

/**
 * A folder that this device uploads to (its path inside the device's own folder, null for the
 * device's folder itself). With isFolder the folder is meant; otherwise the files in it.
 */
data class QueryInfoDevice(val folder: String?, val isFolder: Boolean) : QueryInfo()
