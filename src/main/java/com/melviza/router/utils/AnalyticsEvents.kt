/*
 * Each method reports one purchase-flow event by passing a fixed event name and named parameters
 * to EventTracker.logEvent, which does the dispatch. The first four methods send only the user and
 * trigger strings the caller supplies. The three order methods flatten a FreeTrialOffer into plan
 * and free-trial fields, using the private periodUnit extension to turn numeric units into words,
 * and add a success flag and a failure code.
 */
package com.melviza.router.utils

import discount2.FreeTrialOffer

object AnalyticsEvents {
    @JvmStatic
    val instance: AnalyticsEvents get() = this

    /**
     * 1. 关闭折扣弹窗
     */
    fun trackDiscountPopupClose(userType: String, triggerType: String) {
        EventTracker.logEvent(
            "discount_popup_close_app",
            "user_type" to userType,
            "trigger_type" to triggerType,
        )
    }

    /**
     * 2. 支付结果
     */
    fun trackPaymentResult(userType: String, triggerType: String, status: String, productId: String) {
        EventTracker.logEvent(
            "discount_popup_payment_result_app",
            "user_type" to userType,
            "trigger_type" to triggerType,
            "staus" to status,
            "product_id" to productId,
        )
    }

    /**
     * 3. 折扣挂件显示
     */
    fun trackFlashDiscountShow(userType: String, triggerType: String) {
        EventTracker.logEvent(
            "flash_discount_show_app",
            "user_type" to userType,
            "trigger_type" to triggerType,
        )
    }

    /*
     * 4. 订阅购买按钮点击
     */
    fun trackSubscribeClick(userType: String, triggerType: String) {
        EventTracker.logEvent(
            "discount_popup_subscribe_click_app",
            "user_type" to userType,
            "trigger_type" to triggerType,
        )
    }

    /*
     * 5. store order 结果
     */
    fun trackStoreOrderResult(status: Boolean, subsItemInfo: FreeTrialOffer, failCode: Int) {
        // freeTrialInfo is read as a pair: its second element is a numeric unit converted to a
        // word, and its first element is sent as the count. The plan period is split the same way
        // into plan_unit and plan_count.
        EventTracker.logEvent(
            "store_order_result_app",
            "freetrial_unit" to subsItemInfo.freeTrialInfo.second.periodUnit(),
            "freetrial_count" to subsItemInfo.freeTrialInfo.first,
            "product_id" to subsItemInfo.basePlanId,
            "plan_unit" to subsItemInfo.periodUnit.periodUnit(),
            "plan_count" to subsItemInfo.period,
            "plan_price" to subsItemInfo.price,
            "plan_price_currency" to subsItemInfo.currency,
            "status" to status,
            "fail_code" to failCode,
        )
    }

    /*
     * 6. create order 结果
     */
    fun trackCreateOrderResult(status: Boolean, subsItemInfo: FreeTrialOffer, failCode: Int) {
        // Sends the same nine parameters as trackStoreOrderResult; only the event name differs.
        EventTracker.logEvent(
            "create_order_result_app",
            "freetrial_unit" to subsItemInfo.freeTrialInfo.second.periodUnit(),
            "freetrial_count" to subsItemInfo.freeTrialInfo.first,
            "product_id" to subsItemInfo.basePlanId,
            "plan_unit" to subsItemInfo.periodUnit.periodUnit(),
            "plan_count" to subsItemInfo.period,
            "plan_price" to subsItemInfo.price,
            "plan_price_currency" to subsItemInfo.currency,
            "status" to status,
            "fail_code" to failCode,
        )
    }

    /**
     * 7. verify order 结果
     */
    fun trackVerifyOrderResult(status: Boolean, subsItemInfo: FreeTrialOffer, failCode: Int, renewTime: Long) {
        // Adds plan_renew_time to the nine order parameters and passes renewTime as the raw Long,
        // with no unit conversion.
        EventTracker.logEvent(
            "verify_order_result_app",
            "freetrial_unit" to subsItemInfo.freeTrialInfo.second.periodUnit(),
            "freetrial_count" to subsItemInfo.freeTrialInfo.first,
            "product_id" to subsItemInfo.basePlanId,
            "plan_unit" to subsItemInfo.periodUnit.periodUnit(),
            "plan_count" to subsItemInfo.period,
            "plan_price" to subsItemInfo.price,
            "plan_price_currency" to subsItemInfo.currency,
            "plan_renew_time" to renewTime,
            "status" to status,
            "fail_code" to failCode,
        )
    }

    /**
     * Unit 1 gives "week", 2 "month" and 3 "year". Any other value, such as 0 or 4, falls back to
     * "day". For example, a unit of 2 with a count of 1 is reported as month and 1.
     */
    private fun Int.periodUnit() = when (this) {
    1 -> "week"
    2 -> "month"
    3 -> "year"
    else -> "day"
}
}
