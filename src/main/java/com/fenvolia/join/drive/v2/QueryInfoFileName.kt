package com.fenvolia.join.drive.v2

import com.fenvolia.common.Util
import com.fenvolia.join.AppSettings

data class QueryInfoFileName @JvmOverloads constructor(val name: String, val parentFolderId: String? = null, val isUserFile: Boolean, val matchPrefix: Boolean = false) : QueryInfo() {
    val query: DriveList
        get() {
            // Escaped as the Drive client's own queries are, so the name cannot close the quoted
            // literal in the Drive query.
            val nameEscaped = DriveFiles2.escape(name)
            val nameQuery = "trashed = false and name ${if(!matchPrefix) "=" else "contains"} '$nameEscaped'"
            val query = if(Util.isNotEmpty(parentFolderId)) "$nameQuery and '$parentFolderId' in parents" else nameQuery
            // Only non-user files in debug builds search appDataFolder; all others search drive.
            return DriveList(query, if(isUserFile || !AppSettings.DEBUG) "drive" else "appDataFolder")
        }

    data class DriveList(val query: String, val spaces: String)
}
