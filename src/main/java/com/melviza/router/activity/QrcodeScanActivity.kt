package com.melviza.router.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import app.ui.binding.QrCodeScanBinding
import app.ui.binding.QrcodeGuideDialogBinding
import com.facebook.react.bridge.Callback
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.melviza.router.R
import com.melviza.router.core.GUActivity

/**
 * Scans a QR code for the React Native side: the first code read in the camera's frames answers
 * the callback with SUCCESS and its text; a frame without a code answers nothing; closing the screen
 * before a code was read answers ERROR.
 */
class QrcodeScanActivity : GUActivity() {
    private lateinit var binding: QrCodeScanBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QrCodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bindTitle.setText(R.string.qrcode_scan_title)
        binding.bindDesc.setText(R.string.qrcode_scan_desc)
        binding.backButton.setOnClickListener { finish() }
        binding.helpButton.setOnClickListener { showGuide() }
        binding.cameraPreview.setAnalyzer { frame ->
            decode(frame)?.let { text -> runOnUiThread { answer(CALLBACK_CODE_SUCCESS, text) } }
        }
    }

    private fun decode(frame: Bitmap): String? {
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return try {
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    /** Answers the waiting callback once, and closes the screen. */
    private fun answer(code: Int, text: String) {
        callback?.invoke(code, text)
        callback = null
        binding.cameraPreview.setAnalyzer(null)
        if (!isFinishing) finish()
    }

    private fun showGuide() {
        val guide = QrcodeGuideDialogBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(guide.root)
        guide.okButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onDestroy() {
        if (isFinishing) answer(CALLBACK_CODE_ERROR, "")
        super.onDestroy()
    }

    companion object {
        private const val CALLBACK_CODE_SUCCESS = 0
        private const val CALLBACK_CODE_ERROR = 1

        /** The callback of the scan in progress; Callbacks do not travel in an Intent. */
        private var callback: Callback? = null

        fun start(activity: Activity, callback: Callback) {
            this.callback?.invoke(CALLBACK_CODE_ERROR, "")
            this.callback = callback
            activity.startActivity(Intent(activity, QrcodeScanActivity::class.java))
        }
    }
}
