package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateEngine
import common.TemplateSource
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class EmptyFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.read(writerInner)
            // Input is 'value->then|else'. The value is used as read, not evaluated.
            val arr = writerInner.toString().split("->").dropLastWhile { it.isEmpty() }

            var result = ""
            val toCheck = arr[0]
            // Without '->' this index throws, which is logged and writes nothing.
            val answers = arr[1].split("|").dropLastWhile { it.isEmpty() }
            val answer = TemplateEngine.evaluate(answers[0], this)

            val elseAnswer = if (answers.size > 1) TemplateEngine.evaluate(answers[1], this) else ""

            // Only these exact forms count as empty. Whitespace, '0' or 'false' take the else
            // branch.
            if (toCheck == "" || toCheck == "[]" || toCheck == "{}" || toCheck == "null") {
                result = answer
            } else {
                result = elseAnswer
            }

            writer.write(result)

        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, " :: #prirero.empty failed: unable to execute template from: $reader")
        }

    }


}
