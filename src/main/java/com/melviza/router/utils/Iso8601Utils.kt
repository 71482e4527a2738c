/*
 * Small helpers: a SHA-1 hex digest, a currency symbol lookup, and two parsers for ISO 8601
 * duration strings such as "P1M". parseDurationDays adds up the whole string into an approximate
 * day count, while parsePeriodUnit reads only one digit and one unit letter.
 */
package com.melviza.router.utils

import java.security.MessageDigest
import java.util.Currency
import java.util.Locale

object Iso8601Utils {
    /**
     * Writes two lowercase hex digits per byte, so a 20-byte SHA-1 digest becomes a 40-character
     * string.
     */
    private fun ByteArray.toHex(): String {
        val builder = StringBuilder()
        this.forEach { builder.append("%02x".format(it)) }
        return builder.toString()
    }

    @JvmStatic
    fun sha1(content: String): String {
        // Kotlin's toByteArray encodes as UTF-8.
        return MessageDigest.getInstance("SHA-1").digest(content.toByteArray()).toHex()
    }


    fun getCurrencySymbol(currency: String): String {
        // Currency.getInstance throws IllegalArgumentException for a code it does not know.
        return Currency.getInstance(currency).getSymbol(Locale.ROOT)
    }

    fun parseDurationDays(iso8601Date: String?): Int {
        // Null input, input shorter than three characters, or input without a leading 'P' all give
        // 0.
        if (iso8601Date != null && iso8601Date.length >= 3) {
            if (iso8601Date.get(0) == 'P') {
                var time = 0
                // Years count as 365 days, months as 30 and weeks as 7; for example, "P1Y2M10D"
                // gives 365 + 2*30 + 10 = 435.
                if (iso8601Date.contains('Y') || iso8601Date.contains('M') || iso8601Date.contains('W') || iso8601Date.contains('D')) {
                    var position = 1
                    val yearIndex = iso8601Date.indexOf('Y')
                    if (yearIndex != -1) {
                        time += iso8601Date.substring(position, yearIndex).toInt() * 365
                        position = 1 + yearIndex
                    }
                    val monthIndex = iso8601Date.indexOf('M')
                    if (monthIndex != -1) {
                        time += iso8601Date.substring(position, monthIndex).toInt() * 30
                        position = monthIndex + 1
                    }
                    val weekIndex = iso8601Date.indexOf('W')
                    if (weekIndex != -1) {
                        time += iso8601Date.substring(position, weekIndex).toInt() * 7
                        position = weekIndex + 1
                    }
                    val dayIndex = iso8601Date.indexOf('D')
                    if (dayIndex != -1) {
                        time += iso8601Date.substring(position, dayIndex).toInt()
                    }
                }
                return time
            }
        }
        return 0
    }

    /**
     * Returns the count with a unit code: D=0, W=1, M=2, Y=3, and any other letter falls back to
     * 0; "P3W" gives (3, 1).
     */
    fun parsePeriodUnit(iso8601Date: String): Pair<Int, Int>? {
        if (iso8601Date.length < 3) {
            return null
        } else return if (iso8601Date.get(0) == 'P') {
            // Only single-digit counts are read; "P12M" sees '2' at index 2 and becomes (1, 0),
            // and a non-digit at index 1 makes digitToInt throw.
            when (iso8601Date.get(2)) {
                'D' -> (Pair(iso8601Date.get(1).digitToInt(), 0))
                'W' -> (Pair(iso8601Date.get(1).digitToInt(), 1))
                'M' -> (Pair(iso8601Date.get(1).digitToInt(), 2))
                'Y' -> (Pair(iso8601Date.get(1).digitToInt(), 3))
                else -> (Pair(iso8601Date.get(1).digitToInt(), 0))
            }
        } else {
            null
        }

    }
}
