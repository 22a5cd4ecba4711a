/*
 * Decides whether a URL points to a Drive file and, if so, reads the file id from it, with both
 * checks sharing one lazily made matcher.
 */
package com.fenvolia.join.drive.v2

data class QueryInfoUrl(val url: String) : QueryInfo() {
    private val matcher by lazy {
        patternDriveFileId.matcher(url)
    }
    override val isGoogleDriveFile: Boolean by lazy {
        // URLs carrying a key parameter are not treated as Drive files
        if (url.contains("key=")) return@lazy false
        if (url.contains("drive.google") || url.contains("docs.google") || url.contains("googleapis.com")) {
            return@lazy matcher.find()
        } else
            return@lazy false
    }

    val driveFileId: String?
        get() {
            if (!isGoogleDriveFile)
                return null
            // This works because the lazy check above ran find() once on this same matcher, so
            // group() returns the text of that match.
            return matcher.group()
        }
}
