package com.fenvolia.join.drive.v2.client

import app.backend.BackendClient
import com.fenvolia.common.JsonUtils
import com.fenvolia.common.SharedPrefs
import com.fenvolia.common.file.DownloadProgress
import com.fenvolia.join.util.Join
import com.google.android.gms.auth.GoogleAuthUtil
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import java.util.Date

/**
 * Retrofit clients for the Drive REST API. Every request carries the Google account's access token
 * for the Drive scopes; JSON goes through the app's Gson.
 */
object ClientGoogleDrive {
    const val BASE_URL = "https://www.googleapis.com/drive/v3/"
    const val BASE_URL_UPLOAD = "https://www.googleapis.com/upload/drive/v3/"
    const val BASE_URL_UPDATE_FILE = "https://www.googleapis.com/upload/drive/v2/"
    const val SETTING_BASE_URL = "drivebaseurl"
    private const val SCOPES = "oauth2:email https://www.googleapis.com/auth/drive.appfolder https://www.googleapis.com/auth/drive.file"

    /**
     * The address with the Google API root replaced by the Drive server that the drivebaseurl
     * setting names, when it is set (for example a server on the local machine).
     */
    @JvmStatic
    fun url(address: String): String =
        SharedPrefs.getString2(Join.getInstance(), SETTING_BASE_URL)?.let { address.replace("https://www.googleapis.com/", it) } ?: address

    /**
     * The files client. Contents downloaded with it ("alt=media") report their progress to
     * progress, under the file id.
     */
    fun getClient(progress: (DownloadProgress) -> Unit): APIGoogleDrive =
        retrofit(url(BASE_URL), progress).create(APIGoogleDrive::class.java)

    val clientUpload: APIGoogleDriveUpload by lazy {
        retrofit(url(BASE_URL_UPLOAD), null).create(APIGoogleDriveUpload::class.java)
    }

    val clientUpdateFile: APIGoogleDriveUpdateFile by lazy {
        retrofit(url(BASE_URL_UPDATE_FILE), null).create(APIGoogleDriveUpdateFile::class.java)
    }

    /**
     * Blocks; the interceptors run on the calling thread, never the main one.
     */
    private fun getToken(): String =
        GoogleAuthUtil.getToken(Join.getInstance(), BackendClient.getAccountName(), SCOPES)

    private fun retrofit(baseUrl: String, progress: ((DownloadProgress) -> Unit)?): Retrofit {
        val builder = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + getToken())
                    .build()
                chain.proceed(request)
            })
        if (progress != null) {
            builder.addNetworkInterceptor(Interceptor { chain ->
                val request = chain.request()
                val response = chain.proceed(request)
                val body = response.body
                if (request.url.queryParameter("alt") != "media" || body == null) {
                    response
                } else {
                    response.newBuilder()
                        .body(ProgressResponseBody(request.url.pathSegments.last(), body, progress))
                        .build()
                }
            })
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
            .build()
    }

    /**
     * Reports each read of the body as a DownloadProgress of the file.
     */
    private class ProgressResponseBody(
        private val fileId: String,
        private val body: ResponseBody,
        private val progress: (DownloadProgress) -> Unit
    ) : ResponseBody() {
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                private var totalRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    if (read != -1L) totalRead += read
                    progress(DownloadProgress(fileId, totalRead, contentLength(), read == -1L, Date()))
                    return read
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
