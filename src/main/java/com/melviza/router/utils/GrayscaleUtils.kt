/*
 * Turns a dialog, an activity window or a single view grayscale by drawing it through a hardware
 * layer whose paint removes all colour saturation. Reset undoes this by dropping that paint. A
 * dialog without a window is left unchanged.
 */
package com.melviza.router.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import android.view.Window

class GrayscaleUtils {
  companion object {
    @JvmStatic
    fun applyToDialog(dialog: Dialog) {
      dialog.window?.let { window ->
        applyToWindow(window)
      }
    }

    fun applyToWindow(window: Window) {
      applyToView(window.decorView)
    }

    @JvmStatic
    fun applyToActivity(activity: Activity) {
      applyToWindow(activity.window)
    }

    fun applyToView(view: View) {
      val paint = Paint()
      val colorMatrix = ColorMatrix()
      // Saturation 0 maps every colour to its gray level.
      colorMatrix.setSaturation(0f)
      paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
      view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    @JvmStatic
    fun resetActivity(activity: Activity) {
      resetView(activity.window.decorView)
    }

    fun resetView(view: View) {
      // Keeps the current layer type but passes a null paint, which removes the filter.
      view.setLayerType(view.layerType, null)
    }
  }
}
