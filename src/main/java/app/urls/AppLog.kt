/*
 * Gives the app's log calls one static facade: info, warning, error and verbose levels, plus
 * prefixed, coded and event variants. Nothing in the bodies reads the arguments, so messages,
 * tags, flags, error codes and the params map are dropped, and callers see no output.
 */
package app.urls

import java.util.HashMap

/**
 * Logging entry points; every call is a no-op.
 */
object AppLog {

    @JvmStatic
    fun logInfo(msg: String) {
    }

    @JvmStatic
    fun logPrefixedInfo(tag: String, prefix: String, msg: String, flags: Int) {
    }

    @JvmStatic
    fun logWarning(msg: String) {
    }

    @JvmStatic
    fun logPrefixedWarning(tag: String, prefix: String, msg: String, flags: Int) {
    }

    @JvmStatic
    fun logError(msg: String) {
    }

    @JvmStatic
    fun logPrefixedError(tag: String, prefix: String, msg: String, flags: Int) {
    }

    @JvmStatic
    fun logVerbose(msg: String) {
    }

    @JvmStatic
    fun logWithCode(tag: String, msg: String, errorCode: Int) {
    }

    @JvmStatic
    fun logEvent(tag: String, action: String, eventName: String, params: HashMap<String, String>?, errorCode: Int) {
    }
}
