package logging

import android.util.Log

/** Debug log, called as Logger.d(...) or Logger.logger.d(...). */
object Logger {
    val logger: Logger
        get() = this

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
