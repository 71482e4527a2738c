package com.melviza.router.utils

import android.content.Context
import java.io.File

fun exportLogcat() : File {
  // Copies the last 3000 log lines at Info or above into a private file. The file is overwritten
  // on each call.
  Runtime.getRuntime().exec("logcat -t 3000 *:I").inputStream.use { inputStream ->
    AppContextProvider.getAppContext().openFileOutput("logcat.log", Context.MODE_PRIVATE).use { outputStream ->
      inputStream.copyTo(outputStream)
    }
  }
  return File(AppContextProvider.getAppContext().filesDir.path + "/logcat.log")
}
