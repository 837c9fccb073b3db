/*
 * Renders the body, then renders that output again as a template against RenderValues that wrap
 * the current context.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class EvalFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.execute(writerInner)

            // A context that is not a Map makes the cast throw; the exception is logged and
            // nothing is written.
            val result = MustacheHelper.render(writerInner.toString(), RenderValues(reader.context() as Map<String, Any>?))

            writer.write(result)

        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, " :: #prirero.eval failed: unable to execute template from: $reader", e)
        }

    }


}
