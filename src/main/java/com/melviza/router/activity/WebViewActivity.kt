/*
 * Hosts a web page in an activity with its own action bar, and supplies BaseWebViewActivity with
 * the binding, web view and progress view it needs. Callers launch it through the companion's
 * factory methods, which pack title, URL, status-bar and notice extras; onCreate then reads those
 * extras to style the bar and set the title. Page events come back through overridden hooks: title
 * changes retitle the bar, bridge messages toggle the share button, and downloads ask before
 * handing the URL to another app. One static callback is fired and cleared by back-with-empty-URL
 * or by destroy, whichever comes first.
 */
package com.melviza.router.activity

import event.OAuthLoginEvent
import com.melviza.router.R.string as StringRes
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.model.JsBridgeMessage
import app.urls.ApiUrls
import com.melviza.router.R.color as ColorRes
import com.melviza.router.R.drawable as DrawableRes
import com.facebook.react.bridge.Callback
import app.ui.binding.WebviewBinding as ActivityWebviewBinding
import com.melviza.router.model.Notice
import com.melviza.router.utils.AccountUtils
import com.melviza.router.utils.UserSessionManager
import com.melviza.router.utils.applyInsetsPaddingTo
import discount.AlertDialogBuilder
import widget.DebouncedClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import notice.NoticeStore
import util.DimensionUtils
import util.StringUtils

class WebViewActivity : BaseWebViewActivity() {
  /**
   * The cast holds because createBinding inflates exactly this binding type for the base class's
   * viewBinding.
   */
  private val binding: ActivityWebviewBinding
    get() = viewBinding as ActivityWebviewBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handleIntentExtras()
    initListeners()
  }

  private fun handleIntentExtras() {
    if (intent.hasExtra("notice")) {
      // Only intents built by startNotice carry this extra. Opening one removes that notice from
      // NoticeStore by id, then clears the pending-notice flag before setting it to true.
      intent.getParcelableExtra<Notice>("notice")?.let { notice ->
        NoticeStore.getInstance().remove(notice.id)
        AccountUtils.clearPendingNotice()
        AccountUtils.setPendingNotice(true)
      }
    }
    // With the flag set, the status bar holder, the action bar and the window status bar all take
    // the brand colour. The back icon and title turn white so they stay readable on it.
    if (intent.getBooleanExtra(CHANGE_STATUS_BAR, false)) {
      val primaryColor = ContextCompat.getColor(this, ColorRes.brand_1_normal)
      binding.statusBarHolder.setBackgroundColor(primaryColor)
      binding.actionBar.root.setBackgroundColor(primaryColor)
      window.statusBarColor = primaryColor
      binding.actionBar.back.setImageResource(DrawableRes.selector_back_white)
      binding.actionBar.title.setTextColor(Color.WHITE)
    }
    binding.root.applyInsetsPaddingTo(binding.statusBarHolder)

    // A missing title extra leaves the title untouched.
    intent.getStringExtra(TITLE_KEY)?.let {
      setTitleText(it)
    }
  }

  private fun setTitleText(title: String) {
    val actionBarIconWidth = DimensionUtils.dpToPx(baseContext, 56f)
    val actionBarIconMargin = DimensionUtils.dpToPx(baseContext, 16f)
    // This is half of the screen width left after one icon slot. The title is centred, so each
    // half of it must fit in this space.
    val actionBarWidth =
      (baseContext.resources.displayMetrics.widthPixels - actionBarIconWidth) / 2
    val textPaint =
      TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = binding.actionBar.title.textSize
        typeface = binding.actionBar.title.typeface
      }
    // Example: on a 1080 px screen where the icon width comes to 168 px, the limit is 456 px. A
    // title measuring 1000 px gives 500 > 456, so the title is pinned between the icon margins
    // with width 0 instead of staying centred.
    if (textPaint.measureText(title) / 2 > actionBarWidth) {
      val layoutParams = ((binding.actionBar.title.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        width = 0
        marginStart = actionBarIconWidth
        marginEnd = actionBarIconMargin
      })
      binding.actionBar.title.layoutParams = layoutParams
      // The text is posted so it is set after the new layout params take effect.
      binding.actionBar.title.post { binding.actionBar.title.text = title }
    } else {
      binding.actionBar.title.text = title
    }
  }

  private fun initListeners() {
    binding.actionBar.back.setOnClickListener(
      object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
          onBackPressed()
        }
      }
    )
    // Confirming opens the URL with ACTION_VIEW. Any exception, such as there being no app to
    // handle it, is swallowed, so nothing happens.
    webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
      AlertDialogBuilder(dialogContext)
        .setMessage(resources.getString(
          StringRes.webview_download_confirm_template,
          url,
        ))
        .setPositiveButton(StringRes.download)
        .setNegativeButton(StringRes.cancel)
        .setPositiveListener {
          try {
            val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(downloadIntent)
          } catch (e: Exception) {}
        }
        .show()
    }
  }

  public override fun handleBackPressed(): Boolean {
    // An empty URL answers the shared callback with 1, clears it and returns false. Any other URL
    // returns true and leaves the callback alone.
    if (url.isEmpty()) {
      callback?.invoke(1, "")
      callback = null
      return false
    }
    return true
  }

  public override fun handleJump(msg: JsBridgeMessage): Boolean {
    when (msg.method) {
      "hide_share_entrance" -> {
        binding.actionBar.share.visibility = View.GONE
      }
      "show_share_entrance",
      "multiple_share",
      "display_notice_share",
      "display_wiki_share" -> {
        // multiple_share reports the message as handled but leaves the share button as it was.
        if (msg.method == "multiple_share") {
          return true
        }
        binding.actionBar.share.setImageResource(DrawableRes.ic_share)
        binding.actionBar.share.visibility = View.VISIBLE
        // The click closes over this message, so the latest show call decides what sharing does.
        binding.actionBar.share.setOnClickListener { view ->
          msg.handle(this)
        }
      }
      else -> {
        return false
      }
    }
    return true
  }

  override val progressView
    get() = binding.progress

  override val webView
    get() = binding.webView

  public override fun createBinding(): ViewBinding {
    return ActivityWebviewBinding.inflate(layoutInflater)
  }

  override fun onDestroy() {
    // The web view is detached from its container before it is destroyed. A callback that is still
    // set is answered with 0 before the activity goes away.
    binding.webViewContainer.removeView(webView)
    webView.destroy()
    callback?.invoke(0, "")
    callback = null
    super.onDestroy()
  }

  public override fun onTitleChanged(title: String) {
    // A blank title clears the text without measuring. Layout params changed earlier for a long
    // title stay changed.
    if (StringUtils.isNonBlank(title)) {
      setTitleText(title)
    } else {
      binding.actionBar.title.text = ""
    }
  }

  @Suppress("UNUSED")
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onOAuthLoginSuccessEvent(event: OAuthLoginEvent) {
    // Delivered by EventBus on the main thread; a successful OAuth login closes this page.
    finish()
  }

  override fun onStop() {
    super.onStop()
    val info = AccountUtils.getAccountInfo()
    // Leaving the page whose URL equals the account page URL refreshes user info. Null account
    // info or a mismatch does nothing.
    if (info?.accountPage?.url == url) {
      UserSessionManager.getInstance().fetchUserInfo(true, null)
    }
  }

  companion object {
    const val TITLE_KEY = "title"
    const val URL_KEY = "url"
    const val CHANGE_STATUS_BAR = "change_status_bar"

    /**
     * Notice pages get an empty title and no bar colouring. The Notice itself goes in as the extra
     * that handleIntentExtras consumes.
     */
    private fun buildNoticeIntent(context: Context, notice: Notice): Intent {
      return createIntent(
          context,
          "",
          ApiUrls.SupportUrls.getNoticeDetailUrl(notice.id),
          false,
        )
        .apply { putExtra("notice", notice) }
    }

    /**
     * This field is static, so one callback is shared by every instance and outlives any single
     * activity.
     */
    @JvmField
    var callback: Callback? = null

    @JvmStatic
    fun createIntent(
      context: Context?,
      title: String?,
      url: String?,
      changeStatusBar: Boolean,
    ): Intent {
      return Intent(context, WebViewActivity::class.java).apply {
        putExtra(URL_KEY, url)
        putExtra(TITLE_KEY, title)
        putExtra(CHANGE_STATUS_BAR, changeStatusBar)
      }
    }

    @JvmStatic
    fun start(context: Context, title: String?, url: String?) {
      startWithStatusBar(context, title, url, false /* changeStatusBar */)
    }

    @JvmStatic
    fun startWithStatusBar(
      context: Context,
      title: String?,
      url: String?,
      changeStatusBar: Boolean,
    ) {
      context.startActivity(createIntent(context, title, url, changeStatusBar))
    }

    fun startNotice(context: Context, notice: Notice) {
      context.startActivity(buildNoticeIntent(context, notice))
    }

  }
}
