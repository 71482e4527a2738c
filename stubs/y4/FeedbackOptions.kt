/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): the app's options of the
 * client, the files that it attaches to each feedback it sends.
 */
package y4

import z4.FeedbackRequest

fun interface FeedbackOptions {
    fun getAttachments(request: FeedbackRequest): List<Attachment>
}
