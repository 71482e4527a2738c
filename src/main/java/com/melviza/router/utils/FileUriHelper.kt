/*
 * Turns a File into a Uri: a FileProvider Uri under the authority "<packageName>.provider" when
 * DeviceUtils.supportsFileProvider() is true, a plain file Uri otherwise, and null if either
 * argument is null.
 */
package com.melviza.router.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import helpers.DeviceUtils

object FileUriHelper {
    fun getUriForFile(context: Context?, file: File?): Uri? {
        if (context == null || file == null) return null
        return if (DeviceUtils.supportsFileProvider()) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
    }
}
