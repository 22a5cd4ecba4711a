/*
 * Runs a local HTTP or HTTPS listener that turns each accepted connection into requests answered
 * from outside. start runs acceptLoop on the listening task's scheduler, and each connection is
 * handled on scheduler2. There, createResponse either answers at once or publishes the request on
 * requestObservable and waits on a TimeoutGuard stored under its requestId. Callers reply through
 * respond. stop clears the running flag before closing the socket, so the blocked accept ends the
 * loop.
 */
package app.httpserver

import io.reactivex.subjects.PublishSubject
import android.content.Context
import app.rx.TimeoutGuard
import app.rx.fromGetterOn
import app.rx.newNamedScheduler
import app.rx.observeInBackground2
import com.fenvolia.common.Util
import com.fenvolia.common.LazyFactoryKt.createLazy
import com.fenvolia.common.LazyFactoryKt.createNamedBackground
import com.fenvolia.common.file.DownloadProgress
import com.fenvolia.common.file.DownloadProgressFlow
import com.fenvolia.common.tryOrNull
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.join.server.HTTPStatusCode
import com.fenvolia.join.util.DeviceUtil
import io.reactivex.Single
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLServerSocket

class HttpServer(
    private val context: Context,
    private var port: Int,
    private val backlog: Int,
    private val useSsl: Boolean,
    private val fileProvider: FileProvider
) {
    private var running = false

    private val scheduler by lazy { createScheduler() }

    /**
     * Must stay declared above listeningTask, whose name reads localPort2; reading it creates the
     * socket, so constructing the server already opens its port.
     */
    private val serverSocketLazy = createLazy { createServerSocket2() }
    private val serverSocket get() = serverSocketLazy.value as ServerSocket
    private val listeningTask = createNamedBackground("HttpServerListening:$localPort2")

    private val requestSubject = PublishSubject.create<HttpRequest2>()
    val requestObservable = requestSubject.observeInBackground2()

    val localPort2: Int
        get() = serverSocket.localPort

    val progressPerSecond
        get() = DownloadProgressFlow.sampleProgress(responseSubject2)

    private val responseSubject by lazy { createSubject() }
    private val responseSubject2 get() = responseSubject

    private val scheduler2 get() = scheduler

    /**
     * Maps requestId to the guard awaiting a reply; createResponse adds entries and respond
     * removes them.
     */
    private val pendingRequests = ConcurrentHashMap<String, TimeoutGuard>()

    private fun acceptLoop() {

        while (running) {
            try {
                HttpUtils.log("Listening on port $localPort2", null, false)
                // If accept throws, onSocketError logs only while running and yields null, and a
                // null socket leads to a 3000 ms pause before the next try.
                val socket = tryOrNull({ onSocketError(it) }) { serverSocket.acceptSocket() }
                if (socket == null) {
                    Util.sleep(3000L)
                    continue
                }

                // Handling is submitted to scheduler2 rather than run inline in this loop.
                fromGetterOn(scheduler2) { socket.handleRequest() }
            } catch (ex: SocketTimeoutException) {
                // accept timed out; keep listening
            } catch (ex: Throwable) {
                HttpUtils.log("Error listening", ex, false)
            }
        }
    }

    private fun onSocketError(it: Throwable): ConnectionHandler? {
        if (running)
            HttpUtils.log("Couldn't get socket. Trying again in a bit...", it, false)
        return null
    }

    private fun ServerSocket.acceptSocket(): ConnectionHandler {
        val socket = accept()
        return ConnectionHandler(socket, fileProvider)
    }

    private fun ConnectionHandler.handleRequest() {
        HttpUtils.log("Accepted request", null, false)
        try {
            // responseSubject2 is passed in so the handler's DownloadProgress values feed
            // progressPerSecond.
            handle(responseSubject2, ::createResponse)
        } catch (ex: Throwable) {
            HttpUtils.log("Error responding", ex, false)
        }
    }

    /**
     * Example: a request whose method is null or "" gets 404 and OPTIONS gets 200, both without
     * reaching requestObservable, while GET or POST waits for respond.
     */
    private fun createResponse(it: HttpRequest2) =
        if (it.method.isNullOrEmpty())
            Single.just(HttpResponse2(HTTPStatusCode._404.code, null))
        else if (it.method == "OPTIONS")
            Single.just(HttpResponse2(HTTPStatusCode._200.code, null))
        else {
            val guard = TimeoutGuard(10000L)
            // Stored before onNext so a subscriber that calls respond synchronously still finds
            // the guard.
            pendingRequests[it.requestId] = guard
            requestSubject.onNext(it)
            with(guard.subject) {
                doFinally { guard.cancelTimeout() }
            }
        }


    private fun closeSocket() {
        serverSocket.close()
    }

    private fun disposeSocket() {
        serverSocketLazy.reset()
    }

    private fun disposeScheduler() {
        scheduler.shutdown()
    }

    private fun disposeListeningTask() {
        listeningTask.release()
    }

    private fun createScheduler() = newNamedScheduler("HttpServer:$localPort2")
    private fun createSubject() = PublishSubject.create<DownloadProgress>()

    /**
     * Tries the configured port first and clears any earlier port warning; if that throws, binds
     * port 0 so the system picks a free port and posts a notification naming both, e.g. 8080 busy
     * and 51234 used instead.
     */
    private fun createServerSocket2(): ServerSocket =
        tryOrNull {
            openServerSocket(backlog)

        }
            ?.also {
                NotificationInfo.cancelNotification(context, "socketportinvalid")
            }
            ?: openServerSocket(backlog, 0).also { serverSocket ->
                with(NotificationInfo(context)) {
                    DeviceUtil.applyDefaultStyle(this)
                    setChannelId("Local Access Port")
                        .setPriority(2)
                        .setId("socketportinvalid")
                        .setTitle("Local Access Port Error")
                        .setText("Couldn't use port $port for local network access. Used ${serverSocket.localPort} instead. Please configure a different port number in the app's settings.")
                    notifyAutomaticType()
                }
            }

    private fun openServerSocket(backlog: Int, port: Int = this.port): ServerSocket =
        if (!useSsl)
            ServerSocket(port, backlog)
        else {
            // Every opened SSL socket gets a new SslServerContext with host "myserver".
            SslServerContext(context, "myserver").serverSocketFactory2.createServerSocket(
                port,
                backlog
            ) as SSLServerSocket
        }

    fun stop(origin: String) {
        if (isRunning)
            HttpUtils.log("Stopping server: $origin", null, true)
        // Cleared before closing, so the exception from the interrupted accept is not logged and
        // the loop exits after its pause.
        running = false
        // Each step is wrapped on its own so a failure in one does not skip the rest.
        tryOrNull {
            closeSocket()
        }
        tryOrNull {
            disposeSocket()
        }
        tryOrNull {
            disposeScheduler()
        }
        tryOrNull {
            disposeListeningTask()
        }
    }

    fun respond(request: HttpRequest2, response: HttpResponse2) {
        val guard = pendingRequests[request.requestId]
            ?: throw RuntimeException("Sending response to invalid request id: ${request.requestId}")
        guard.subject.onSuccess(response)
        pendingRequests -= request.requestId
    }

    fun setPort(value: Int) {
        // Values below 1024 become 0, a system-chosen port: 80 becomes 0, 8080 stays 8080.
        val port = if (value < 1024) 0 else value
        this.port = port
    }

    val isRunning: Boolean
        get() = running

    fun start() {
        if (isRunning) {
            return
        }
        HttpUtils.log("Starting server", null, true)
        running = true
        fromGetterOn(listeningTask.scheduler) {
            acceptLoop()
        }
    }

}
