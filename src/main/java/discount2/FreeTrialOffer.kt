/*
 * Holds one priced subscription plan plus its free-trial length and flattens it into a JSONObject
 * in toJson.
 */
package discount2

import org.json.JSONObject

class FreeTrialOffer constructor(
    val basePlanId: String,
    private val offerId: String?,
    val price: Long,
    val currency: String,
    private val currencySymbol: String,
    val period: Int,
    val periodUnit: Int,
    val freeTrialInfo: Pair<Int, Int>,
    private val defaultSelected: Boolean
) {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("product_id", basePlanId)
        // org.json drops a key that is put with null, so a null offerId leaves "offer_id" out of
        // the result.
        json.put("offer_id", offerId)
        json.put("price", price)
        json.put("currency", currency)
        json.put("currency_code", currency)
        json.put("currency_symbol", currencySymbol)
        json.put("period", period)
        json.put("period_unit", periodUnit)
        // The pair is split: first is the trial length, second is its unit.
        json.put("free_trial", freeTrialInfo.first)
        json.put("free_trial_unit", freeTrialInfo.second)
        json.put("default_selected", defaultSelected)
        return json
    }
}
