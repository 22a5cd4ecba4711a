package com.fenvolia.join.drive.v2.client

/**
 * The Drive v2 upload endpoint that replaces a file's contents (base
 * https://www.googleapis.com/upload/drive/v2/). Updates go through FileUpload with this client's
 * base URL.
 */
interface APIGoogleDriveUpdateFile
