/*
 * Offers one button that takes the text from exportLogcat, encrypts it with ApiUrls.aesKey into
 * cache/logs/app_log.enc, and hands that file to the share chooser. The work runs on a plain
 * background thread. The button stays disabled until the result comes back to the main thread,
 * which then either shares the file or shows the failure toast.
 */
package com.melviza.router.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.ui.binding.LogExportBinding
import app.urls.ApiUrls
import com.melviza.router.R
import com.melviza.router.core.GUActivity
import com.melviza.router.utils.AesFileEncryptor
import com.melviza.router.utils.FileUriHelper
import com.melviza.router.utils.exportLogcat
import log.Logger
import java.io.File
import kotlin.concurrent.thread

/** Exports the app's log, encrypted with the app's key, and offers it to share (for support). */
class LogExportActivity : GUActivity() {
    private lateinit var binding: LogExportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LogExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.setText(R.string.log_export)
        binding.back.setOnClickListener { finish() }
        binding.exportAppLog.setOnClickListener { exportLog() }
    }

    /** Reads and encrypts the log off the main thread, then offers the encrypted file. */
    private fun exportLog() {
        // Disabling the button keeps a second tap from starting a parallel export that writes to
        // the same file.
        binding.exportAppLog.isEnabled = false
        thread {
            val exported = try {
                // The same path is used on every export, and mkdirs creates the logs folder on
                // first use.
                val file = File(File(cacheDir, "logs").apply { mkdirs() }, "app_log.enc")
                AesFileEncryptor.encryptFile(ApiUrls.aesKey, exportLogcat(), file)
                file
            } catch (e: Exception) {
                Logger.error(TAG, "log export failed: $e")
                null
            }
            runOnUiThread {
                binding.exportAppLog.isEnabled = true
                if (exported != null) {
                    share(exported)
                } else {
                    Toast.makeText(this, R.string.log_export_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun share(file: File) {
        // The file goes out as the URI that FileUriHelper returns, with a read grant, because the
        // receiving app cannot open a file in this app's cache directly.
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/octet-stream")
            .putExtra(Intent.EXTRA_STREAM, FileUriHelper.getUriForFile(this, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.log_export)))
    }

    companion object {
        private const val TAG = "LogExport"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LogExportActivity::class.java)
            // A context that is not an Activity has no task, so a new task is needed.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
