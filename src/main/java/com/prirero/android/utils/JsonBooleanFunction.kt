/*
 * Maps the rendered section body to the literal "true" or "false" for embedding in JSON; failures
 * are logged and nothing is written.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class JsonBooleanFunction : Mustache.Lambda {

    /**
     * Writes the content as a boolean: "0" is false, "1" is true, anything else is parsed as a boolean.
     */

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            val content = writerInner.toString()

            val booleanValue : Boolean = try {
                // Matching is exact, so "01" or "1 " fall through to parseBoolean and become
                // false.
                when (content) {
                    "0" -> false
                    "1" -> true
                    else -> {
                        // parseBoolean is true only for "true" in any letter case, so "yes", "2"
                        // and " true" with a leading space all give false.
                        java.lang.Boolean.parseBoolean(content)
                    }
                }
            } catch (e: Exception) {
                false
            }

            writer.write(java.lang.Boolean.toString(booleanValue))
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "jsonboolean failed with " + reader.toString())
        }

    }

}
