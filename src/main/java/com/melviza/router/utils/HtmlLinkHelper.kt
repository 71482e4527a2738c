/*
 * Parses HTML and rebuilds it as plain text in which each link carries a ClickableLinkSpan
 * instead. A tap on a link then goes to the caller's callback with the link's URL.
 * createClickableText finds the URLSpans in the parsed text, and applyLinkSpan copies each one's
 * range and flags onto the new text.
 */
package com.melviza.router.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.melviza.router.R.color as ColorRes
import widget.ClickableLinkSpan

object HtmlLinkHelper {
    @JvmStatic
    fun createClickableText(
        context: Context,
        source: String,
        clickListener: (View, String) -> Unit
    ): Spanned {
        val sequence = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val sb = SpannableStringBuilder(sequence)
        // Built from toString, so every span from the parsed HTML, including bold and the URLSpans
        // themselves, is dropped; only the clickable spans added below remain.
        val strBuilder = SpannableStringBuilder(sequence.toString())
        val spans = sb.getSpans(0, sequence.length, URLSpan::class.java)
        for (urlSpan in spans) {
            applyLinkSpan(context, sb, strBuilder, urlSpan, clickListener)
        }
        return strBuilder
    }

    private fun applyLinkSpan(
        context: Context,
        builder: SpannableStringBuilder,
        spanBuilder: SpannableStringBuilder,
        urlSpan: URLSpan,
        clickListener: (View, String) -> Unit
    ) {
        // These offsets come from sb but are valid in spanBuilder, because both hold the same
        // characters.
        val start = builder.getSpanStart(urlSpan)
        val end = builder.getSpanEnd(urlSpan)
        val flags = builder.getSpanFlags(urlSpan)
        val clickable: ClickableLinkSpan = object : ClickableLinkSpan(
            ContextCompat.getColor(context, ColorRes.link_normal),
            ContextCompat.getColor(context, ColorRes.link_press)
        ) {
            override fun onClick(widget: View) {
                val url: String = urlSpan.url
                clickListener(widget, url)
            }
        }
        spanBuilder.setSpan(clickable, start, end, flags)
    }
}
