/*
 * Shows an optional root view full screen in a dialog with the LogBox theme, no title bar and a
 * black window background. The view becomes the dialog's content when the dialog is constructed.
 * In onCreate, system bar and display cutout insets are applied to it as margins. If the view is
 * null, the dialog has no content and no listener.
 */
package com.facebook.react.devsupport

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.facebook.react.R

internal class LogBoxDialog(context: Activity, private val reactRootView: View?) :
    Dialog(context, R.style.Theme_Catalyst_LogBox) {

  init {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val rootView = this.reactRootView
    if (rootView != null) {
      this.setContentView(rootView)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
    
    reactRootView?.let { rootView ->
      val barTypes = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
      // Keep the root view out from under the inset areas by applying them as margins
      ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
        val systemBarInsets = insets.getInsets(barTypes)
        // The cast holds only while the view's parent gives it FrameLayout layout params; other
        // params would throw here.
        val layoutParams = v.layoutParams as FrameLayout.LayoutParams
        layoutParams.setMargins(
          systemBarInsets.left,
          systemBarInsets.top,
          systemBarInsets.right,
          systemBarInsets.bottom
        )
        // Consuming the insets stops them reaching child views, so the margins are the only inset
        // handling.
        WindowInsetsCompat.CONSUMED
      }
    }
  }
}
