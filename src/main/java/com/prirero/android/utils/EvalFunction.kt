package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateEngine
import common.TemplateSource
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class EvalFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.read(writerInner)

            // Renders the block's text as a template against the caller's context. A context that
            // is not a map fails the cast and is only logged.
            val result = TemplateEngine.evaluate(writerInner.toString(), RenderValues(context as Map<String, Any>?))

            writer.write(result)

        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, " :: #prirero.eval failed: unable to execute template from: $reader", e)
        }

    }


}
