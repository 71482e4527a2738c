/*
 * Stand-in for the maker's feedback SDK (no open registry serves it): an automatic report of an
 * error, a feedback of the given type.
 */
package y4

import z4.FeedbackRequest

class ErrorCodeRequest(type: String, data: Map<String, String>, extras: Map<String, String>) :
    FeedbackRequest(data, extras, type)
