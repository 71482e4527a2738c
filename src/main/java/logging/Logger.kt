/*
 * Singleton forwarding to android.util.Log; logger and default both return the object itself, and
 * only d is static for Java callers.
 */
package logging

import android.util.Log

/** Debug log, called as Logger.d(...) or Logger.logger.d(...). */
object Logger {
    val logger: Logger
        get() = this
    val default: Logger
        get() = this

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
