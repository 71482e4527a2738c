/*
 * Uploads images and streams through HttpUploader and relays its callbacks to an optional caller
 * callback. A Uri is first decoded to a Bitmap on the IO dispatcher. The Bitmap is then
 * JPEG-compressed on IO until it is under 2 MB, and the bytes are wrapped in a stream for
 * uploadStream. The coroutine entry points start on the main dispatcher and return their Job, and
 * decode or compress failures reach onFailure with status 0.
 */
package com.melviza.router.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import upload.HttpUploader
import upload.UploadCallback
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

object FilePickerUtils {

    private suspend fun compressImage(bitmap: Bitmap): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                val baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos)
                // If the first pass at quality 75 is 2 MB or larger, the retries use 37, then 18,
                // 9, 4 and so on by integer halving.
                var quality = 37
                // Keep halving the quality until the output is below 2 MB
                while (baos.toByteArray().size >= 2 * 1024 * 1024) {
                    baos.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                    quality /= 2
                }
                return@withContext baos.toByteArray()
            } catch (e: Exception) {
                // Any compression failure becomes a null result, which uploadImage reports as
                // onFailure.
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    @JvmStatic
    fun uploadStream(context: Context, uploadUrl: String, token: String, data: InputStream, callback: UploadCallback?) {
        try {
            val uploader = HttpUploader(uploadUrl)
            // The length comes from data.available(). For the ByteArrayInputStream built in
            // uploadImage, that is the whole compressed size.
            uploader.upload(context, token, data, data.available(), object: UploadCallback {
                override fun onCancel() {
                    callback?.onCancel()
                }

                override fun onSuccess(statusCode: Int, mime: String, fileUrl: String, body: String?) {
                    callback?.onSuccess(statusCode, mime, fileUrl, body)
                    // This method owns the input stream from here on. It is closed after success,
                    // after failure, or when setting up the upload throws.
                    closeQuietly(data)
                }

                override fun onFailure(statusCode: Int, rspMsg: String, errBody: String) {
                    // The last two arguments are passed on in swapped order
                    callback?.onFailure(statusCode, errBody, rspMsg)
                    closeQuietly(data)
                }

                override fun onProgress(written: Long, total: Long): Boolean {
                    // The result is false when the callback is null or does not return true.
                    return callback?.onProgress(written, total) == true
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            closeQuietly(data)
            callback?.onFailure(0, e.message, "upload exception")
        }
    }

    @JvmStatic
    fun uploadImage(context: Context, uploadUrl: String, token: String, bitmap: Bitmap, callback: UploadCallback?): Job {
        // compressImage switches to IO on its own, so uploadStream and the failure callback are
        // called on the main thread.
        return CoroutineScope(Dispatchers.Main).launch {
            compressImage(bitmap)?.let {
                uploadStream(context, uploadUrl, token, ByteArrayInputStream(it), callback)
            } ?: run {
                callback?.onFailure(0, "compress image error.", "")
            }
        }
    }

    @JvmStatic
    fun uploadImage(context: Context, uploadUrl: String, token: String, uri: Uri, callback: UploadCallback?): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            uploadImageInner(context, uploadUrl, token, uri, callback)
        }
    }

    private suspend fun uploadImageInner(context: Context, uploadUrl: String, token: String, uri: Uri, callback: UploadCallback?) {
        withContext(Dispatchers.IO) {
            try {
                // Decode the Uri to a Bitmap
                context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }?.let { bitmap ->
                    uploadImage(context, uploadUrl, token, bitmap, callback)
                    // Returning the bitmap keeps the let result non-null, so the elvis branch runs
                    // only when decoding yields null.
                    bitmap
                } ?: withContext(Dispatchers.Main) {
                    callback?.onFailure(0, "decode image error.", "")
                }
            } catch (e: Exception) {
                // Failure callbacks are moved to the main dispatcher, the same thread the Bitmap
                // overload uses for its callbacks.
                withContext(Dispatchers.Main) {
                    callback?.onFailure(0, e.message, "upload exception")
                }
                e.printStackTrace()
            }
        }
    }

    private fun closeQuietly(stream: Closeable?) {
        // An IOException on close is logged and swallowed so that it cannot replace the upload's
        // own result.
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
