/*
 * Decodes the rendered section body with URLDecoder as UTF-8, turning "+" into a space and "%26"
 * into "&"; a malformed sequence such as a lone "%" throws, is logged, and leaves an empty string
 * to be written.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer
import java.net.URLDecoder

class UrlUnescapeFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        val result = StringBuilder()
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            result.append(URLDecoder.decode(writerInner.toString(), "UTF-8"))
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "urlescape failed: " + e.message)
        }

        writer.write(result.toString())
    }

}
