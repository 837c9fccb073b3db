/*
 * Renders the section body and writes it as the inside of a JSON string literal, with quotes,
 * backslashes and control characters escaped; failures are logged and nothing is written.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import org.json.JSONObject
import java.io.StringWriter
import java.io.Writer

class JsonEscapeFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.execute(writerInner)

            // For example, He said "hi" becomes He said \"hi\", and empty content ends up as an
            // empty string.
            val json = JSONObject.quote(writerInner.toString())
            // JSONObject quote puts quotes around the string, so we remove them
            val sub = json.substring(1, json.length - 1)
            writer.write(sub)

        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "jsonescape failed with $reader")
        }

    }


}
