/*
 * Form-encodes the rendered section body as UTF-8 with URLEncoder, so "a b&c" becomes "a+b%26c";
 * on any failure a log line is written and an empty string is still output.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer
import java.net.URLEncoder

class UrlEscapeFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        val result = StringBuilder()
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            result.append(URLEncoder.encode(writerInner.toString(), "UTF-8"))
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "urlescape failed: " + e.message)
        }

        writer.write(result.toString())
    }

}
