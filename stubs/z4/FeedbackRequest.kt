/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): a feedback, what the user or
 * the app says (data) and what it tells about the app and the phone (extras).
 */
package z4

open class FeedbackRequest(
    val data: Map<String, String>,
    val extras: Map<String, String>,
    val type: String = "feedback"
)
