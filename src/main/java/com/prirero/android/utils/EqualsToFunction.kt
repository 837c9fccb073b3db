package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateEngine
import common.TemplateSource
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

/**
 * Input 'a|b|c->yes|no' writes yes only if a equals every one of b and c, ignoring case. A single
 * operand always matches.
 */
class EqualsToFunction : TemplateCompiler.TemplateFunction {
    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        try {
            val writerInner = StringWriter()
            reader.read(writerInner)
            val arr = writerInner.toString().split("->").dropLastWhile { it.isEmpty() }
            // Unlike the numeric comparisons, empty trailing parts are kept, so 'a|->yes' compares
            // a with an empty string.
            val toCheck = arr[0].split("|")
            val answers = arr[1].split("|")
            val answer = TemplateEngine.evaluate(answers[0], this)
            val elseAnswer = if (answers.size > 1) TemplateEngine.evaluate(answers[1], this) else ""

            var result: String

            var match = true
            val count = toCheck.size
            for (index in 1..(count - 1)) {
                val l = TemplateEngine.evaluate(toCheck[0], this)
                val r = TemplateEngine.evaluate(toCheck[index], this)
                // A null left value is never rejected and counts as a match.
                if (l != null && !l.equals(r, ignoreCase = true)) {
                    match = false
                    break
                }
            }

            result = if (match) {
                answer
            } else {
                elseAnswer
            }

            writer.write(result)
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, " :: #prirero.equals_to failed: unable to execute template from: $reader")
        }
    }
}
