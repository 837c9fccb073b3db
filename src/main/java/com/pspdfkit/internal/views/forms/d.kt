/*
 * Limits typed text so it fits inside the bounds of the view it serves. For single-line views it
 * trims the insertion from its end until the full resulting text, measured at the size a.a
 * returns, is narrower than the padded width. For other views it trims until a DynamicLayout of
 * that text has one line or is shorter than the padded height. Returning null keeps the input
 * unchanged.
 */
package com.pspdfkit.internal.views.forms

import android.graphics.Rect
import android.text.DynamicLayout
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint

/**
 * An input filter that validates new text to fit in the editable bounds.
 */
class d(private val a: e) : InputFilter {
    /**
     * Reused across calls to receive the measured text bounds.
     */
    private val b = Rect()

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val sequenceToInsert = source.subSequence(start, end)
        val paint = TextPaint().apply {
            set(a.paint)
        }

        val outputSequence = if (a.maxLines == 1) {
            val viewWidth = a.width
            val availableWidth = viewWidth - a.paddingLeft - a.paddingRight
            var text = sequenceToInsert
            // Recalculate the size and bounds of the text given the current sequence. If the view
            // bounds are not large enough for a single character, all input will be dropped.
            while (text.isNotEmpty()) {
                val viewText = dest.replaceRange(dstart, dend, text).toString()
                paint.textSize = a.a(viewText)
                paint.getTextBounds(viewText, 0, viewText.length, b)

                // The check is strict: with 100 pixels available, text measuring exactly 100 still
                // loses a character.
                if (b.width() < availableWidth) {
                    break
                }
                // Trims one character per pass, so "abc" becomes "ab". If every character goes, an
                // empty result rejects the input.
                text = text.dropLast(1)
            }
            text
        } else {
            val viewHeight = a.height

            val availableHeight = viewHeight - a.paddingBottom - a.paddingTop
            var text = sequenceToInsert

            val spannableStringBuilder = SpannableStringBuilder(dest.replaceRange(dstart, dend, text))
            // Without a layout the filter accepts the input unchanged.
            val layout = a.layout ?: return null
            val dynamicLayout = DynamicLayout(spannableStringBuilder, paint, layout.width, layout.alignment, layout.spacingMultiplier, layout.spacingAdd, false)

            while (text.isNotEmpty()) {
                paint.textSize = a.a(spannableStringBuilder.toString())
                // A single line is accepted even when it is taller than the available height.
                if (dynamicLayout.lineCount == 1 || dynamicLayout.height < availableHeight) {
                    break
                }
                text = text.dropLast(1)
                spannableStringBuilder.replace(0, spannableStringBuilder.length, dest.replaceRange(dstart, dend, text))
            }
            text
        }

        // Returns null when nothing was trimmed, so the source text and its spans are kept.
        return if (outputSequence == sequenceToInsert) {
            null
        } else {
            outputSequence
        }
    }
}
