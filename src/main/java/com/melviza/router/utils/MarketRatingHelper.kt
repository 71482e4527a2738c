package com.melviza.router.utils

import android.app.Activity

/** Opens the app's store page, for a rating. */
object MarketRatingHelper {
    fun openMarket(activity: Activity): Boolean =
        AppUpdateHelper.openGooglePlay(activity, AccountUtils.getMarketPackages())
}
