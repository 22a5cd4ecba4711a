package com.fenvolia.common

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

object HashUtil {
    /**
     * The MD5 of everything left in the stream as 32 lowercase hex digits, or null if the stream
     * can't be read. The stream is read to its end and left open.
     */
    fun md5(stream: InputStream): String? {
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(8192)
        try {
            while (true) {
                val read = stream.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        } catch (e: IOException) {
            return null
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
