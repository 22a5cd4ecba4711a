package com.fenvolia.join.drive.v2

import java.util.regex.Pattern

/**
 * A Drive file id inside a Drive link (".../file/d/<id>/view", "...uc?id=<id>", ".../files/<id>").
 */
val patternDriveFileId: Pattern = Pattern.compile("[-\\w]{25,}")

/**
 * The last segment of a path or link, without query or fragment: "/a/b.txt" gives "b.txt".
 */
fun getFileNameFromPath(path: String): String =
    path.substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')

/**
 * The error body that Drive answers a failed call with.
 */
class DriveFilesError(val error: Error?) {
    class Error(val code: Int?, val message: String?)
}

/**
 * Body of the Drive v3 permissions.create call that lets another account read a file.
 */
class DrivePermissionsV3ShareFile(val emailAddress: String) {
    val role = "reader"
    val type = "user"
}

/**
 * The permission that Drive v3 created.
 */
class DrivePermissionsV3CreateResponse(
    val id: String?,
    val type: String?,
    val role: String?,
    val emailAddress: String?
)

/**
 * Drive answered a call successfully but with nothing the app can read.
 */
class InvalidResponseException(url: String) : Exception("Invalid response from $url")
