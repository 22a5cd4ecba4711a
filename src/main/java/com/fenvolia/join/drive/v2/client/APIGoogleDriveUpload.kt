package com.fenvolia.join.drive.v2.client

/**
 * The Drive v3 upload endpoint (base https://www.googleapis.com/upload/drive/v3/). Uploads go
 * through FileUpload with this client's base URL.
 */
interface APIGoogleDriveUpload
