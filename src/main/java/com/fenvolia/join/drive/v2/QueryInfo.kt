package com.fenvolia.join.drive.v2

/**
 * What a Drive download, info or delete call looks for: a file id, a link, a file name or a
 * device's folder. DriveFiles2 turns each kind into Drive file ids.
 */
abstract class QueryInfo {
    /**
     * False for a link that is not a Drive file; such a link is fetched as it is.
     */
    open val isGoogleDriveFile: Boolean
        get() = true
}
