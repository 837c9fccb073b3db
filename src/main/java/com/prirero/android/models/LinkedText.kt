/*
 * A piece of linked text with its position, metadata and icon, plus the span that makes it
 * clickable. applyStyle marks label.length characters from a given offset with a bold span and a
 * LinkedTextSpan that carries an optional script. A tap copies that script's parameters, adds the
 * label under "text", stores the copy back on the script and hands the script to the shared
 * executor. equals and hashCode use the same four properties.
 */
package com.prirero.android.models

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import com.fasterxml.jackson.annotation.JsonProperty
import o.DatadogUserInfoProvider
import o.ErrorReporter
import java.io.IOException
import java.io.Serializable
import java.util.Arrays

data class LinkedText(
        @JsonProperty("text") var label: String = "",
        @JsonProperty("metadata") var metadata: Any?,
        @JsonProperty("index") var startIndex: Int = 0,
        @JsonProperty("icon_url") var iconUrl: String = ""
) : Serializable {

    /**
     * The secondary constructors fill the missing properties with the primary defaults: empty
     * label and icon URL, and index 0.
     */
    constructor(@JsonProperty("metadata") metaData: Any?):this(metadata = metaData)

    constructor(
            @JsonProperty("text") linkText: String,
            @JsonProperty("metadata") metaData: Any?
    ) : this(label = linkText, metadata = metaData)

    constructor(
            @JsonProperty("text") linkText: String,
            @JsonProperty("metadata") metaData: Any?,
            @JsonProperty("index") index: Int
    ) : this(label = linkText, metadata = metaData, startIndex = index)

    /**
     * The startIndex argument sets where the spans begin, not the property; label "Ann" at 4
     * covers 4 to 7. setSpan rejects a range past the end of the Spannable.
     */
    fun applyStyle(targetSpannable: Spannable, startIndex: Int, action: AppScriptInfo?) {
        val styleSpan = StyleSpan(Typeface.BOLD)
        val linkedTextSpan = LinkedTextSpan(this)
        linkedTextSpan.action = action
        // The exclusive-exclusive flag keeps text inserted at either edge from joining the span.
        targetSpannable.setSpan(linkedTextSpan, startIndex, startIndex + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        targetSpannable.setSpan(styleSpan, startIndex, startIndex + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as LinkedText
        return startIndex == that.startIndex && iconUrl == that.iconUrl && label == that.label && metadata == that.metadata
    }

    override fun hashCode(): Int {
        // Hashes the same four values that equals compares, so equal objects always get equal
        // hashes.
        return Arrays.hashCode(arrayOf(startIndex, iconUrl, label, metadata))
    }

    override fun toString(): String {
        return "LinkedText{iconUrl='" + iconUrl + "', label='" + label + "', metadata=" + metadata +
                ", startIndex=" + startIndex + "}"
    }

    /**
     * Clickable span that runs its app script with the linked text added to the script parameters.
     */
    class LinkedTextSpan(val linkedText: LinkedText) : ClickableSpan() {
        var action: AppScriptInfo? = null
        override fun onClick(view: View) {
            // When no script is attached, a click does nothing.
            val appScriptInfo = action ?: return

            try {
                // The copy replaces params on the shared AppScriptInfo, so the added text stays
                // there for later clicks and for other holders of that object.
                appScriptInfo.params = appScriptInfo
                        .cloneParams()
                        .apply {
                            put("text", linkedText.label)
                        }

                DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(appScriptInfo)
            } catch (e: IOException) {
                // Only IOException is caught and reported here; other exceptions leave onClick.
                ErrorReporter.report(e)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Turns off the default link underline; the bold StyleSpan set in applyStyle remains
            // as the visual cue.
            ds.isUnderlineText = false
        }
    }

    companion object {
        private const val serialVersionUID = 5677583653529076755L
    }
}
