package com.melviza.router.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.ui.binding.SubscriptionBinding
import app.urls.ApiUrls

/** The membership page. Leaving it sets fromSubscription, so the main screen can offer a discount. */
class SubscriptionActivity : BaseWebViewActivity() {
    private val binding: SubscriptionBinding
        get() = viewBinding as SubscriptionBinding

    override val webView
        get() = binding.webView

    override val progressView
        get() = binding.progress

    override fun createBinding(): ViewBinding = SubscriptionBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.backButton.setOnClickListener { onBackPressed() }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) fromSubscription = true
    }

    companion object {
        /** Set when the user left the membership page; the main screen reads and clears it. */
        @JvmField
        var fromSubscription = false

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SubscriptionActivity::class.java)
                .putExtra("url", ApiUrls.SupportUrls.getSubscriptionUrl()))
        }
    }
}
