package app.util

/**
 * Waits on the calling (background) thread; an interrupt ends the wait early and keeps the
 * thread's interrupted flag.
 */
fun sleepMillis(millis: Long) {
    try {
        Thread.sleep(millis)
    } catch (e: InterruptedException) {
        Thread.currentThread().interrupt()
    }
}
