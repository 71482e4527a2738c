package com.melviza.router.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.content.ContextCompat

import com.melviza.router.core.GUActivity
import com.melviza.router.utils.AccountUtils
import com.melviza.router.utils.AppUpdateHelper
import com.melviza.router.utils.BuildConfigHelper
import com.melviza.router.utils.applyInsetsPaddingTo
import com.melviza.router.utils.setHtmlTextWithLinks
import com.melviza.router.utils.setMultiClickListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import device.DeviceInfoProvider
import log.Logger
import com.melviza.router.R.color as ColorRes
import com.melviza.router.R.string as StringRes
import app.ui.binding.AboutUsBinding

class AboutUsActivity : GUActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    /**
     * Set in onCreate before refreshViews first runs; any earlier access throws.
     */
    private lateinit var binding: AboutUsBinding

    private fun refreshViews() {
        // Checked again on every refresh, so the dot hides once AccountUtils stops asking for it.
        binding.redPoint.visibility = if (AccountUtils.shouldShowRedPoint()) View.VISIBLE else View.GONE

        // Each refresh replaces this listener rather than adding another one.
        binding.updateApp.setOnClickListener { v ->
            AppUpdateHelper.openGooglePlay(this, AccountUtils.getMarketPackages())
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        binding.number.setText(String.format("%s", "3.13.8"))

        // A native build shows just 3.13.8. Otherwise the RN version V is appended, giving
        // 3.13.8(318 RNV).
        val version = "3.13.8" + if (BuildConfigHelper.isNativeBuild()) "" else "(" + "318" + " RN" + DeviceInfoProvider.getInstance().getRnVersion(this) + ")"
        binding.appVersion.text = getString(StringRes.version_code_template, version)
        // Five clicks write the build number and RN version to the debug log.
        binding.appVersion.setMultiClickListener(5) {
            Logger.d("318" + "-" + DeviceInfoProvider.getInstance().getRnVersion(this))
        }

        binding.discord.setOnClickListener { v ->
            WebViewActivity.start(this, "", "https://discord.gg/example")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetsPaddingTo()

        binding.actionBar.back.setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        binding.actionBar.title.setText(StringRes.about_gearup)
        // Returning true consumes the long press so no normal click follows it.
        binding.logo.setOnLongClickListener {
            LogExportActivity.start(this)
            true
        }
        refreshViews()

        // Without this movement method the links in the HTML text would show but could not be
        // tapped.
        binding.privacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyPolicy.setHtmlTextWithLinks(
            getString(StringRes.agreement_for_about_us),
            ContextCompat.getColor(this, ColorRes.link_normal),
            ContextCompat.getColor(this, ColorRes.link_press)
        )
        binding.tvCopyright.text = getString(
            StringRes.about_us_copyright,
            getString(StringRes.copyright_year)
        )
    }

    override fun onResume() {
        super.onResume()
        // Updates the red dot and version labels when the user comes back from the update page or
        // another screen.
        refreshViews()
    }
}
