/*
 * Accounts screen whose delete button opens the user's account page in a web view and sets
 * needCheck. On every later resume while needCheck is true, user info is fetched again, and the
 * screen finishes if no user is left. needCheck is saved under "need_check" and restored in
 * onCreate, so the check survives recreation.
 */
package com.melviza.router.activity

import android.os.Bundle

import com.melviza.router.core.GUActivity
import com.melviza.router.utils.AccountUtils
import com.melviza.router.utils.UserSessionManager
import com.melviza.router.utils.applyInsetsPaddingTo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.melviza.router.R.string as StringRes
import app.ui.binding.AccountsBinding

class AccountsActivity : GUActivity() {
    private var needCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = AccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetsPaddingTo()
        binding.actionBar.title.setText(StringRes.accounts)
        binding.actionBar.back.setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        binding.deleteAccount.setOnClickListener { v ->
            val accountInfo = AccountUtils.getAccountInfo()
            // With no account info, nothing opens and needCheck keeps its value.
            if (accountInfo != null) {
                WebViewActivity.start(v.getContext(), "", accountInfo.accountPage.url)
                needCheck = true
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // On first creation the bundle is null, so needCheck starts false.
        needCheck = savedInstanceState?.getBoolean("need_check", false) ?: false
    }

    override fun onResume() {
        super.onResume()
        if (needCheck) {
            // The finish decision waits for the fetch callback; a user still present keeps the
            // screen open.
            UserSessionManager.getInstance().fetchUserInfo(true) {
                if (UserSessionManager.getInstance().getUser() == null) {
                    finish()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("need_check", needCheck)
    }
}
