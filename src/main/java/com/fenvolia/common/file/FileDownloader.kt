/*
 * Downloads a remote or local source into memory or into a local file, reporting progress through
 * callbacks, an instance-wide stream and optional notifications. openStream sends remote sources
 * to openRemote and the rest to openLocal; both produce a FileStreamInfo holding the input stream,
 * an optional length, name and headers. writeToStream then copies that stream into an output
 * stream on a background thread. downloadBytes buffers the whole source in memory and decodes it
 * as a bitmap, while downloadFile picks a target file in a named folder and writes into it.
 */
package com.fenvolia.common.file

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.rx.fromCallableOnBackground
import app.rx.observeOnMain
import app.rx.runInBackground
import com.fenvolia.common.App
import com.fenvolia.common.CommonException
import com.fenvolia.common.GenericActionRequestFileAccess
import com.fenvolia.common.StorageFiles
import com.fenvolia.common.UriUtil
import com.fenvolia.common.Util
import com.fenvolia.common.getContentDispositionFileName2
import com.fenvolia.common.getContentLengthCompat
import com.fenvolia.common.setBearerToken
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.log.ActivityLogTabs
import io.reactivex.subjects.PublishSubject
import io.reactivex.Single
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder

class FileDownloader {
    companion object

    /**
     * Resolved on first use: only the content resolver branch and the error logging in openRemote
     * read it.
     */
    private val context: App by lazy { App.getInstance() }

    private fun configureConnection(connection: URLConnection, url: URL) {
        Util.prepareConnection(url, connection)
    }

    private fun applyRequestHeaders(connection: HttpURLConnection, urlString: String) {
        Util.applyHeaders(urlString, connection)
    }

    /**
     * The whole source is read into memory before decoding; BitmapFactory.decodeByteArray returns
     * null for bytes it cannot decode, and RxJava 2 turns a null from map into an error.
     */
    fun downloadBytes(args: DownloadRequest): Single<Bitmap> {
        return downloadToBuffer(args).map {
            BitmapFactory.decodeByteArray(it.toByteArray(), 0, it.size())
        }
    }

    /**
     * A fresh buffer per call, so concurrent downloads never share bytes.
     */
    private fun downloadToBuffer(args: DownloadRequest): Single<ByteArrayOutputStream> {
        val stream = ByteArrayOutputStream()
        return downloadToStream(args, stream)
    }

    /**
     * Runs on a background thread and blocks there, first on openStream and then on the copy; the
     * finally closes the source stream whether the copy ran, was skipped or failed.
     */
    fun downloadFile(args: LocalFileDownload): Single<File> {
        return fromCallableOnBackground {
            val openStream = openStream(args).blockingGet() as FileStreamInfo
            var fileName: String? = null
            try {
                // Name precedence: the file info's remote name, then the stream's name reduced to
                // its base name, then the source extension.
                fileName = args.localFileInfo.remoteName ?: openStream.name?.let { fileNameOnly(it) } ?: args.source.extension
                // Only a non-null name without a dot gets an extension, e.g. "report" with content
                // type "application/pdf" becomes "report.pdf"; a null name skips this and falls
                // back to "file" below.
                if (fileName?.contains(".") == false) {
                    val contentType = openStream.contentType
                    if (!contentType.isNullOrEmpty())
                        fileName += ".${contentType.substringAfterLast("/")}"
                }

                val fileInDirectory = StorageFiles.getFileInDirectory(args.localFileInfo.localFolderName, fileName ?: "file")
                // Checked before anything is opened for writing, so a missing permission fails the
                // Single without creating the file.
                if (!GenericActionRequestFileAccess.hasFileAccess(fileInDirectory)) throw CommonException("Need file write permission")

                // A local source that already is the target is returned as is, because a
                // FileOutputStream on it would truncate the file being read.
                if (!args.source.isRemote && fileInDirectory == File(args.source.path))
                    return@fromCallableOnBackground fileInDirectory
                else {
                    writeToStream(openStream, FileOutputStream(fileInDirectory), args.source, args.notificationProvider, args.progress)
                        .map { fileInDirectory }
                        .blockingGet() as File
                }
            } finally {
                openStream.stream.close()
            }
        }
    }

    /**
     * Strips both slash kinds, e.g. "a/b\c.txt" gives "c.txt"; "dir/", "." and ".." give null, so
     * the next fallback in downloadFile is used.
     */
    private fun fileNameOnly(name: String): String? {
        val baseName = name.substringAfterLast('/').substringAfterLast('\\')
        return if (baseName.isEmpty() || baseName == "." || baseName == "..") null else baseName
    }

    fun openStream(args: DownloadRequest): Single<FileStreamInfo> {
        return if(args.source.isRemote) openRemote(args) else openLocal(args)
    }

    /**
     * Only streams read from a File carry a length; a content resolver stream reports null, so
     * progress runs without a total.
     */
    private fun openLocal(args: DownloadRequest): Single<FileStreamInfo> {
        return fromCallableOnBackground {
            val source = args.source
            var sourcePath = UriUtil.removeFilePrefixNotNull(source.path)
            // An absolute path whose URI is not a file URI is read straight from disk.
            if (sourcePath.startsWith("/") && source.uri.scheme != "file") {
                //The path given is just a regular path instead of a URL
                FileStreamInfo(
                    BufferedInputStream(FileInputStream(sourcePath)), File(sourcePath).length(), null, null
                )
            } else {
                when (source.uri.scheme) {
                    // No scheme means a plain path.
                    null -> FileStreamInfo(
                        BufferedInputStream(FileInputStream(sourcePath)), File(sourcePath).length(), null, null
                    )
                    "content" -> {
                        val openInputStream = context.contentResolver.openInputStream(source.uri)
                        // If the resolver yields no stream, the path is tried as a file instead.
                        if (openInputStream != null)
                            FileStreamInfo(openInputStream, null, null, null)
                        else
                            FileStreamInfo(
                                BufferedInputStream(FileInputStream(sourcePath)), File(sourcePath).length(), null, null
                            )
                    }
                    "file" -> {
                        // File URIs may hold escapes such as "%20"; URLDecoder also turns "+" into
                        // a space.
                        sourcePath = URLDecoder.decode(sourcePath)
                        FileStreamInfo(
                            BufferedInputStream(FileInputStream(sourcePath)), File(sourcePath).length(), null, null
                        )
                    }
                    else -> openRemote(args).blockingGet() as FileStreamInfo
                }
            }
        }
    }

    /**
     * The connection is configured and given headers and the bearer token before connect; the body
     * stream is returned open for the caller to read and close.
     */
    private fun openRemote(args: DownloadRequest): Single<FileStreamInfo> {
        return fromCallableOnBackground {
            val source = args.source
            val url = URL(source.path)
            val connection = url.openConnection() as HttpURLConnection
            configureConnection(connection, url)
            applyRequestHeaders(connection, source.path)
            connection.requestMethod = "GET"
            connection.setBearerToken(args.bearerToken)
            connection.connect()
            try {
                val reportedLength = connection.getContentLengthCompat()
                val sourceLength = args.source.length
                // Use the source's known length when the server reports none
                val contentLength = if ((reportedLength == 0L || reportedLength == -1L) && sourceLength != null) sourceLength else reportedLength
                val openStreamInfo = FileStreamInfo(
                    connection.inputStream,
                    contentLength,
                    connection.getContentDispositionFileName2(args.defaultName),
                    connection.headerFields
                )
                // Writes the chosen name back onto the shared source, so later readers of the
                // source see the server's name or the default.
                source.setOverrideName(openStreamInfo.name ?: args.defaultName)
                openStreamInfo
            } catch (e: IOException) {
                // HttpURLConnection throws IOException from inputStream for error statuses, so the
                // server's error body is logged before rethrowing.
                ActivityLogTabs.logError(context, "Error opening stream: ${Util.inputStreamToString(connection.errorStream)}")
                throw e
            }
        }
    }

    private fun <T : OutputStream> downloadToStream(args: DownloadRequest, stream: T): Single<T> {
        // Opens first, then copies into the caller's stream; the stream itself is what the Single
        // emits.
        return openStream(args).flatMap { writeDownloadStream(args, stream, it) }
    }

    private fun <T : OutputStream> writeDownloadStream(args: DownloadRequest, stream: T, it: Any) = writeToStream(
        it as FileStreamInfo, stream, args.source, args.notificationProvider, args.progress
    )

    /**
     * Each progress update goes to three places: the sampled notification stream, the
     * instance-wide progressSubject and the caller's callback. The copy uses an 8192-byte buffer
     * and the total from FileStreamInfo, which may be null.
     */
    private fun <T : OutputStream> writeToStream(
        it: FileStreamInfo,
        stream: T,
        source: FileSource,
        notificationProvider: ((FileSource) -> NotificationInfo?)?,
        progress: ((DownloadProgress) -> Unit)?
    ): Single<T> {
        return fromCallableOnBackground {
            val notificationInfo = notificationProvider?.invoke(source)
            val ownProgress = PublishSubject.create<DownloadProgress>()
            val reversibleFlowableSubscription = if (notificationInfo != null) {
                // Blank notification ids and channels get fixed defaults, so every download
                // without its own id shares one notification slot.
                if (notificationInfo.id.isNullOrEmpty())
                    notificationInfo.id = "FileDownload"
                if (notificationInfo.channelId.isNullOrEmpty())
                    notificationInfo.channelId = "File Download"
                notificationInfo.notifyAutomaticType()
                // Sampled so the notification is not redrawn on every chunk; updates run on the
                // main thread.
                DownloadProgressFlow.sampleProgress(ownProgress).observeOnMain().subscribe { emitNotification(notificationInfo, it as DownloadProgress) }
            } else null
            try {
                StorageFiles.copyStreamAsync(
                    it.stream,
                    stream,
                    source.path,
                    it.length,
                    8192
                ) { ownProgress.onNext(it); emitProgressUpdate(it); progress?.invoke(it) }.blockingGet() as T
            } finally {
                // Disposed even when the copy fails, then the notification is removed on another
                // thread.
                reversibleFlowableSubscription?.dispose()
                runInBackground {
                    cancelNotification(notificationInfo)
                }
            }
        }
    }

    private fun cancelNotification(notificationInfo: NotificationInfo?) {
        // Runs off the calling thread, so the one-second wait before cancelling blocks no
        // download.
        Thread.sleep(1000)
        notificationInfo?.cancel()
    }

    private fun emitNotification(notificationInfo: NotificationInfo?, it: DownloadProgress) {
        it.updateNotification(notificationInfo)
    }

    /**
     * Shared by every download from this instance; a PublishSubject only reaches subscribers
     * present at emission time.
     */
    private val progressSubject: PublishSubject<DownloadProgress> by lazy {
        PublishSubject.create<DownloadProgress>()
    }
    private fun emitProgressUpdate(it: DownloadProgress) {
        progressSubject.onNext(it)
    }
    /**
     * Each read builds a new sampled flow over the shared subject.
     */
    val progressReporter get() = DownloadProgressFlow.sampleProgress(progressSubject)
}

/**
 * What FileDownloader fetches: the source, the id its progress goes under and, optionally, the
 * notification that shows the progress. A bearer token, when set, authorizes the remote request;
 * the default name is used when the server names no file.
 */
open class DownloadRequest(
    val source: FileSource,
    val fileId: String,
    val progress: ((DownloadProgress) -> Unit)?,
    val notificationProvider: ((FileSource) -> NotificationInfo?)? = null
) {
    /**
     * Applied only on the remote path, including local sources whose scheme falls through to
     * openRemote.
     */
    var bearerToken: String? = null
    var defaultName: String? = null
}
