/*
 * Wraps Google Drive REST calls and uploads behind one object that counts each operation it
 * starts. Metadata calls such as create, delete, download, get, list and share go through
 * doWithClient to a lazily built client. Uploads first pick a FileUpload subtype from the
 * UploadContent variant. Inside a background Single they then fill its args with the URL, HTTP
 * method, response type, a fresh OAuth token and a progress listener, and run it. Download and
 * upload progress all flow into the single shared progressReporter subject, tagged with the file
 * id.
 */
package com.fenvolia.join.drive.v2

import io.reactivex.subjects.PublishSubject
import android.util.Log
import app.backend.BackendClient
import app.rx.fromCallableOnBackground
import com.google.android.gms.auth.GoogleAuthUtil
import com.fenvolia.common.file.DownloadProgress
import com.fenvolia.common.file.FileSourceUpload
import com.fenvolia.common.file.FileUpload
import com.fenvolia.common.file.FileUploadUrl
import com.fenvolia.common.file.StreamSourceUpload
import com.fenvolia.common.file.TextSourceUpload
import com.fenvolia.common.JsonKt
import com.fenvolia.join.drive.DriveCreationOptions
import com.fenvolia.join.drive.DriveMetadataV2
import com.fenvolia.join.drive.DriveMetadataV3
import com.fenvolia.join.drive.v2.client.APIGoogleDrive
import com.fenvolia.join.drive.v2.client.APIGoogleDriveUpdateFile
import com.fenvolia.join.drive.v2.client.APIGoogleDriveUpload
import com.fenvolia.join.drive.v2.client.ClientGoogleDrive
import com.fenvolia.join.util.Join
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query
import java.io.File
import java.util.Date

class DriveFiles2Client {
    /**
     * One counter shared by every operation this instance starts, whatever client or upload path
     * serves it.
     */
    private val counter = OperationCounter()

    // Counts Drive operations and logs every change of the count.
    private class OperationCounter {
        // The custom setter logs every assignment, so increments, resets and direct sets through
        // operationCounter each produce a log line.
        var count = 0
            set(value) {
                field = value
                Log.v("DriveFiles2Client", "Drive Operations: $value")
            }

        fun reset() {
            count = 0
        }

        // The lock makes count++ a single step across threads: two concurrent increments from 3
        // leave 5, not 4.
        @Synchronized
        fun increment() {
            count++
        }
    }

    /**
     * Counts one operation before running the block, so a call that then throws is still counted.
     * The block runs with the client as receiver, so bare calls inside it resolve to
     * APIGoogleDrive methods.
     */
    private fun <R> doWithClient(block: APIGoogleDrive.() -> R): R {
        counter.increment()
        return client.block()
    }
    /**
     * Same counting as doWithClient, but against the update-file client; doWithUploadClient below
     * does the same for the upload client.
     */
    private fun <R> doWithUpdateFile(block: APIGoogleDriveUpdateFile.() -> R): R {
        counter.increment()
        return clientUpdateFile.block()
    }
    private fun <R> doWithUploadClient(block: APIGoogleDriveUpload.() -> R): R {
        counter.increment()
        return clientUpload.block()
    }

    /**
     * A PublishSubject does not replay, so a subscriber sees only progress emitted after it
     * subscribes.
     */
    val progressReporter by lazy { PublishSubject.create<DownloadProgress>() }
    /**
     * Built on first use, with the client's progress callback forwarding each event into
     * progressReporter.
     */
    private val client by lazy { ClientGoogleDrive.getClient { progressReporter.onNext(it) } }
    private val clientUpload by lazy { ClientGoogleDrive.clientUpload }
    private val clientUpdateFile by lazy { ClientGoogleDrive.clientUpdateFile }
    /**
     * Fetches an OAuth token for the backend's account name on each call. GoogleAuthUtil.getToken
     * blocks and must not run on the main thread, so it is only called from inside the background
     * callables below.
     */
    private fun getToken(): String {
        return GoogleAuthUtil.getToken(Join.getInstance(), BackendClient.getAccountName(), "oauth2:email https://www.googleapis.com/auth/drive.appfolder https://www.googleapis.com/auth/drive.file")
    }
    /**
     * Each of these pass-through calls adds exactly one to the counter before delegating with the
     * same arguments.
     */
    fun create(@Body driveCreationOptions: DriveCreationOptions) = doWithClient { create(driveCreationOptions) }
    fun delete(@Path("fileId") fileId: String) = doWithClient { delete(fileId) }
    fun download(@Path("fileId") fileId: String) =
        doWithClient { download(fileId) }

    fun get(@Path("fileId") fileId: String) = doWithClient { get(fileId) }

    fun list(@Query("q")
             query: String,
             @Query("spaces")
             spaces: String) = doWithClient { list(query, spaces) }

    /**
     * Reads and writes go straight to the shared counter; writes are logged by its setter.
     */
    var operationCounter: Int
        get() = counter.count
        set(value) {
            counter.count = value
        }

    fun resetCounter() {
        counter.reset()
    }
    /**
     * Wraps the address in a DrivePermissionsV3ShareFile body and inserts it as a permission on
     * the file.
     */
    fun shareFile(fileId: String, emailAddress: String) = doWithClient { insertPermissions(fileId, DrivePermissionsV3ShareFile(emailAddress)) }

    /**
     * Replaces the bytes of an existing file with a v2 media upload (PUT, no JSON metadata) and
     * emits the file's v2 metadata.
     */
    fun updateFileContents(
            args: UploadArgs2,
            content: UploadContent,
            existingFileId: String
    ) : Single<DriveMetadataV2> {
        val url = ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v2/files/$existingFileId?uploadType=media")
        // Maps content to an upload: strings and objects become text uploads, with objects first
        // serialized to JSON text. Streams carry their declared length, and a path becomes a File.
        // An unknown subtype throws here, at call time, instead of being emitted through the
        // Single.
        val upload: FileUpload = when (content) {
            is UploadContentString -> TextSourceUpload().also { it.args.setFileData(content.string) }
            is UploadContentObject -> TextSourceUpload().also { it.args.setFileData(JsonKt.toJsonText(content.obj)) }
            is UploadContentStream -> StreamSourceUpload().also { it.setLength(content.streamLength); it.args.setFileData(content.stream) }
            is UploadContentFilePath -> FileSourceUpload().also { it.args.setFileData(File(content.filePath)) }
            is UploadContentFile -> FileSourceUpload().also { it.args.setFileData(content.file) }
            is UploadContentUrl -> FileUploadUrl().also { it.args.setFileData(content.url) }
            else -> throw IllegalArgumentException("Can't upload ${content.javaClass.simpleName}")
        }
        // The count and the token fetch happen inside the callable, so they run on the background
        // thread.
        return fromCallableOnBackground {
            counter.increment()
            val fileUploadArgs = upload.args.apply {
                setUrl(url)
                setHttpMethod("PUT")
                setJsonPayload(null)
                setResponseType(DriveMetadataV2::class.java)
                setToken(this@DriveFiles2Client.getToken())
                // Reports each chunk. The done flag is true only when progress equals total, e.g.
                // 1024 of 1024.
                setProgressListener { progress, total -> progressReporter.onNext(DownloadProgress(existingFileId, progress, total, progress == total, Date())) }
                setReportEveryChunk(true)
                setBackground(args.doInJob)
            }

            // An unsuccessful result becomes UploadFailedException, with "Unknown error" when
            // there is no message. A successful result without a payload becomes
            // InvalidResponseException naming the URL. Otherwise the payload is the Single's
            // value.
            upload.uploadFile<DriveMetadataV2>(fileUploadArgs).run {
                if(!success)
                    throw UploadFailedException(errorMessage ?: "Unknown error")
                if (payload != null)
                    payload
                else
                    throw InvalidResponseException(url)
            }
        }
    }

    /**
     * Creates a new file with a v3 multipart POST, sending body as the JSON metadata part. Here
     * fileId only tags the progress events.
     */
    fun upload(
            args: UploadArgs2,
            content: UploadContent,
            fileId: String,
            body: DriveCreationOptions
    ): Single<DriveMetadataV3> {
        val upload: FileUpload = when (content) {
            is UploadContentString -> TextSourceUpload().also { it.args.setFileData(content.string) }
            is UploadContentObject -> TextSourceUpload().also { it.args.setFileData(JsonKt.toJsonText(content.obj)) }
            is UploadContentStream -> StreamSourceUpload().also { it.setLength(content.streamLength); it.args.setFileData(content.stream) }
            is UploadContentFilePath -> FileSourceUpload().also { it.args.setFileData(File(content.filePath)) }
            is UploadContentFile -> FileSourceUpload().also { it.args.setFileData(content.file) }
            is UploadContentUrl -> FileUploadUrl().also { it.args.setFileData(content.url) }
            else -> throw IllegalArgumentException("Can't upload ${content.javaClass.simpleName}")
        }
        return fromCallableOnBackground {
            counter.increment()
            val fileUploadArgs = upload.args.apply {
                setUrl(ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart"))
                setHttpMethod("POST")
                setJsonPayload(body)
                setResponseType(DriveMetadataV3::class.java)
                setToken(this@DriveFiles2Client.getToken())
                setProgressListener { progress, total -> progressReporter.onNext(DownloadProgress(fileId, progress, total, progress == total, Date())) }
                setReportEveryChunk(true)
                setBackground(args.doInJob)
            }
            upload.uploadFile<DriveMetadataV3>(fileUploadArgs).run {
                if(!success)
                    throw UploadFailedException(errorMessage ?: "Unknown error")
                if (payload != null)
                    payload
                else
                    throw InvalidResponseException(ClientGoogleDrive.url("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart"))
            }
        }
    }

    /**
     * Generic form of the steps above, with the URL, method and metadata body passed in. Because
     * TPayload is reified in this inline function, TPayload::class.java can be passed as the
     * response type.
     */
    private inline fun <TFileUpload : FileUpload, reified TPayload : Any> TFileUpload.uploadDriveFile(
            args: UploadArgs2,
            url: String,
            method: String,
            fileId: String,
            body: Any? = null
    ): Single<TPayload> {
        return fromCallableOnBackground {
            counter.increment()
            val fileUploadArgs = this.args.apply {
                setUrl(url)
                setHttpMethod(method)
                setJsonPayload(body)
                setResponseType(TPayload::class.java)
                setToken(this@DriveFiles2Client.getToken())
                setProgressListener { progress, total -> progressReporter.onNext(DownloadProgress(fileId, progress, total, progress == total, Date())) }
                setReportEveryChunk(true)
                setBackground(args.doInJob)
            }

            // Same failure rules as the public uploads: failure becomes UploadFailedException, and
            // a missing payload becomes InvalidResponseException with the given URL.
            this.uploadFile<TPayload>(fileUploadArgs).run {
                if(!success)
                    throw UploadFailedException(errorMessage ?: "Unknown error")
                if (payload != null)
                    payload
                else
                    throw InvalidResponseException(url)
            }
        }
    }

    /**
     * Builds the upload from content with the same mapping as the public methods, then hands it to
     * the extension overload above.
     */
    private inline fun <reified TPayload : Any> uploadDriveFile(
            args: UploadArgs2,
            url: String,
            method: String,
            content: UploadContent,
            fileId: String,
            body: Any? = null
    ): Single<TPayload> {
        val upload: FileUpload = when (content) {
            is UploadContentString -> TextSourceUpload().also { it.args.setFileData(content.string) }
            is UploadContentObject -> TextSourceUpload().also { it.args.setFileData(JsonKt.toJsonText(content.obj)) }
            is UploadContentStream -> StreamSourceUpload().also { it.setLength(content.streamLength); it.args.setFileData(content.stream) }
            is UploadContentFilePath -> FileSourceUpload().also { it.args.setFileData(File(content.filePath)) }
            is UploadContentFile -> FileSourceUpload().also { it.args.setFileData(content.file) }
            is UploadContentUrl -> FileUploadUrl().also { it.args.setFileData(content.url) }
            else -> throw IllegalArgumentException("Can't upload ${content.javaClass.simpleName}")
        }
        return upload.uploadDriveFile(args, url, method, fileId, body)
    }
}
