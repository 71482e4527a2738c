/*
 * Immutable event record whose parameters are kept as JSON text.
 */
package telemetry

import org.json.JSONObject

data class FCountEvent(
    val uuid: String,
    val appKey: String,
    val eventName: String,
    val eventParams: String,
    val originatingTimeStamp: Long?
) {
    /**
     * Parses eventParams anew on every call, and org.json throws JSONException on invalid text.
     */
    fun toJson(): JSONObject = JSONObject(eventParams)
}
