/*
 * Supplies a FileUpload with the length, stream and validity check for a URL given as text.
 * getInputLength stores the URL and returns a length that a GET request measures once per
 * instance. getInputStream opens the URL through UriUtil, and isValidInput accepts only non-empty
 * text starting with "http".
 */
package com.fenvolia.common.file

import android.util.Log
import com.fenvolia.common.App
import com.fenvolia.common.UriUtil
import com.fenvolia.common.tasker.ActionFireResult
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FileUploadUrl: FileUpload() {
    companion object {
        private const val TAG = "FileUploadUrl"
        /**
         * Returns -1 when the server sends no length, as HttpURLConnection does, and null when
         * anything throws, such as a malformed or null URL; the connection is disconnected either
         * way.
         */
        private fun fetchContentLength(fileUpload: FileUploadUrl): Long? {
            return try {
                Log.v(TAG, "Checking ${fileUpload.url} content size...")
                val url = URL(fileUpload.url)
                val urlConnection = url.openConnection() as HttpURLConnection
                var contentLength = 0L
                try {
                    urlConnection.requestMethod = "GET"
                    urlConnection.connect()
                    contentLength = urlConnection.contentLength.toLong()
                    Log.v(TAG, "Found size: $contentLength")
                } finally {
                    urlConnection.disconnect()
                }
                contentLength
            } catch (e: Throwable) {
                Log.v(TAG, "Error finding size: $e")
                null
            }
        }
    }
    private var url: String? = null
    /**
     * Computed on first read, so only the URL stored before that read is measured; later inputs
     * return the same value.
     */
    private val contentLength: Long? by lazy {
        fetchContentLength(this)
    }

    override fun getInputLength(input: Any?): Long? {
        // Must run before contentLength is read, since the fetch uses this field.
        url = input as String?
        return contentLength
    }

    override fun getInputStream(input: Any?): InputStream? {
        return UriUtil.openInputStream(App.getInstance(), input as String?)
    }

    override fun isValidInput(input: Any?): ActionFireResult {
        input as String?
        if (input.isNullOrEmpty()) return  ActionFireResult("URL is empty")
        if (!input.startsWith("http")) return  ActionFireResult("$input is not a valid URL")
        return ActionFireResult()
    }
}
