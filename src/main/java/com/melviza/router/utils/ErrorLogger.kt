/*
 * Sets up Sentry error reporting for the Android app and keeps a per-install identifier.
 * initialize runs the steps in a fixed order: it resets the enabled flag and sample rate, starts
 * SentryAndroid with options from configureOptions, fills the global scope with device tags, then
 * logs the installation id on a background thread. Events then pass through
 * LogcatAttachmentProcessor, which attaches recent logcat output, and through beforeSend, which
 * drops JavaScript exceptions, adds origin tags and merges React Native SDK metadata. The
 * installation id is read from or created in a file under filesDir and cached in memory under the
 * companion's lock.
 */
package com.melviza.router.utils

import android.content.Context
import android.os.Build
import logging.Logger
import com.melviza.router.core.GUApplication
import io.sentry.Attachment
import io.sentry.EventProcessor
import io.sentry.Hint
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.instrumentation.file.SentryFileOutputStream
import io.sentry.protocol.SdkVersion
import io.sentry.protocol.User
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.UUID
import kotlin.concurrent.thread
import device.DeviceInfoProvider

/**
 * ErrorLogger holds nothing itself; callers use the companion SentryHelper, whose fields are
 * shared by the whole process.
 */
class ErrorLogger {
    /** The environment and release that error reports carry. */
    class Config(val environment: String, val release: String)

    companion object SentryHelper {
        @JvmField
        val config = Config("release", "318")

        /**
         * Stays null until the first getInstallationId call, then caches the id for the life of
         * the process.
         */
        private var installationId: String? = null
        private var enabled = true
        /**
         * Set from AccountUtils in initialize and read by configureOptions, so it has to be set
         * before SentryAndroid.init.
         */
        private var sampleRate: Double = 1.0

        @Synchronized
        fun getInstallationId(context: Context): String? {
            // Only the first call touches the disk; @Synchronized keeps the background thread and
            // any other caller from both creating the file.
            if (installationId == null) {
                val installation = File(context.filesDir, "INSTALLATION")
                try {
                    // A missing file gets a fresh UUID written to it, and an existing one is read
                    // back whole, so the id survives restarts.
                    installationId = if (!installation.exists()) writeInstallationId(installation) else readInstallationId(installation)
                } catch (e: Exception) {
                    // IO failures are rethrown unchecked, so callers get a RuntimeException
                    // instead of a null id.
                    throw RuntimeException(e)
                }
            }
            return installationId
        }

        @Throws(IOException::class)
        fun readInstallationId(installation: File): String {
            RandomAccessFile(installation, "r").use { f ->
                val bytes = ByteArray(f.length().toInt())
                f.readFully(bytes)
                // The contents come back as written, with no trimming; writeInstallationId writes
                // no newline, so the two match.
                return String(bytes, Charset.forName("UTF-8"))
            }
        }

        @Throws(IOException::class)
        fun writeInstallationId(installation: File): String {
            // SentryFileOutputStream wraps the plain stream so that Sentry's file I/O
            // instrumentation can record this write.
            SentryFileOutputStream.Factory.create(FileOutputStream(installation), installation).use { fos ->
                val id = UUID.randomUUID().toString()
                fos.write(id.toByteArray(Charset.forName("UTF-8")))
                fos.flush()
                return id
            }
        }

        fun initialize(context: Context) {
            setEnabled(false)
            // Must come before init, because the options callback reads getSampleRate.
            setSampleRate(AccountUtils.getSentrySampleRate())
            // Runs configureOptions with the options object before the SDK starts.
            SentryAndroid.init(context) { options -> configureOptions(context, options) }
            // Tags are put on the global scope after init, so they are attached to every later
            // event.
            Sentry.configureScope { scope -> configureScope(context, scope) }
            // Reads or creates the id file off the caller's thread.
            thread { logInstallationId() }
        }

        private fun configureOptions(context: Context, options: SentryAndroidOptions) {
            options.setDsn("https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID")
            options.environment = "release"
            options.dist = "318"
            // Scope sync copies scope tags and user to the native SDK, so native crashes carry
            // them too.
            options.isEnableScopeSync = true
            // Higher rates are capped: 1.5 becomes 1.0. A rate of 0.0 sends no event.
            options.sampleRate = minOf(getSampleRate(), 1.0)
            options.addEventProcessor(LogcatAttachmentProcessor(context))
            options.setBeforeSend { event, hint -> beforeSend(options, event, hint) }
        }

        private fun beforeSend(options: SentryAndroidOptions, event: SentryEvent, hint: Hint): SentryEvent? {
            try {
                // Only the first exception is checked; an empty list throws here, and the catch
                // below then keeps the event.
                val exception = event.exceptions?.get(0)
                // Returning null from beforeSend discards the event, so JavaScript exceptions are
                // never sent from this path.
                if (exception?.type?.contains("JavascriptException") == true) {
                    return null
                }
            } catch (ignored: Throwable) {
            }
            tagNativeDevice(event)
            // options.sdkVersion describes the Android SDK itself, and its packages are merged
            // into React Native events.
            mergeRnSdkInfo(event, options.sdkVersion)
            return event
        }

        private fun configureScope(context: Context, scope: IScope) {
            scope.setTag("device.brand", Build.BRAND)
            scope.setTag("rn_version", DeviceInfoProvider.getInstance().getRnVersionString(context))
            // Sorting gives a stable tag value whatever order the device lists its ABIs in.
            scope.setTag("abis", Build.SUPPORTED_ABIS.sorted().joinToString(","))
            scope.setTag("device.id", DeviceInfo.getDeviceId())
            scope.setTag("device.brand", Build.BRAND)
            scope.setTag("apk.channel", "googleplay")
            scope.setTag("rom.fingerprint", Build.FINGERPRINT)
            // A null or empty operator becomes "unknown", so the tag is always set.
            scope.setTag("operator", OperatorProvider.getOperator().let { if (it.isNullOrEmpty()) "unknown" else it })
            val user = User()
            // "{{auto}}" asks Sentry to fill the IP address in from the incoming request.
            user.ipAddress = "{{auto}}"
            scope.setUser(user)
        }

        private fun tagEnvironment(event: SentryEvent, environment: String) {
            event.setTag("event.origin", "android")
            event.setTag("event.environment", environment)
        }

        private fun tagNativeDevice(event: SentryEvent) {
            // Events without SDK info go out without origin tags.
            val sdkVersion = event.sdk ?: return
            // Only the Java and native SDK names get tags; any other name, such as the React
            // Native one, is left as is.
            when (sdkVersion.name) {
                "sentry.java.android" -> {
                    tagEnvironment(event, "java")
                }

                "sentry.native", "sentry.native.android" -> {
                    event.setTag("device.brand", Build.BRAND)
                    tagEnvironment(event, "native")
                }
            }
        }

        private fun mergeRnSdkInfo(event: SentryEvent, sdkVersion: SdkVersion?) {
            val eventSdk = event.sdk ?: return
            // Only React Native events get the merge, and only when the Android SDK version is
            // known, so the event lists the packages and integrations of both SDKs.
            if (eventSdk.name.equals("sentry.javascript.react-native") && sdkVersion != null) {
                sdkVersion.packageSet.forEach { p -> eventSdk.addPackage(p.name, p.version) }
                sdkVersion.integrationSet.forEach { i -> eventSdk.addIntegration(i) }
                event.sdk = eventSdk
            }
        }

        private fun logInstallationId() {
            // Log the installation id
            Logger.d("BASE", "sentry id:" + getInstallationId(GUApplication.getInstance()))
        }

        internal class LogcatAttachmentProcessor(private val context: Context) : EventProcessor {
            @Throws(IOException::class)
            override fun process(event: SentryEvent, hint: Hint): SentryEvent? {
                // Fetches the last 1000 logcat lines at Info level and above, once for every
                // processed event, on the thread that captures it.
                val process = Runtime.getRuntime().exec("logcat -t 1000 *:I")
                process.inputStream.use { inputStream ->
                    context.openFileOutput("logcat.txt", Context.MODE_PRIVATE).use { fos -> inputStream.copyTo(fos) }
                }
                process.destroy()
                // The path matches where openFileOutput wrote the file, in filesDir.
                hint.addAttachment(Attachment("${context.filesDir.path}/logcat.txt", "logcat.txt", "text/plain"))
                // The interface default returns the event unchanged, so it goes on to beforeSend.
                return super.process(event, hint)
            }
        }

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun getSampleRate(): Double = sampleRate

        fun setSampleRate(sampleRate: Double) {
            this.sampleRate = sampleRate
        }

        @JvmStatic
        fun captureException(throwable: Throwable) {
            Sentry.captureException(throwable)
        }
    }
}
