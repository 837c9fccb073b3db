/*
 * Expects "value|other|...->answer|else" and writes the rendered answer only when the first value
 * equals every other value ignoring case, and otherwise writes the rendered else part.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class EqualsToFunction : Mustache.Lambda {
    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            val arr = writerInner.toString().split("->").dropLastWhile { it.isEmpty() }
            // Here trailing empty pieces are kept, so in "x|->y" the value "x" is compared against
            // the rendered empty piece.
            val toCheck = arr[0].split("|")
            val answers = arr[1].split("|")
            val answer = MustacheHelper.render(answers[0], this)
            val elseAnswer = if (answers.size > 1) MustacheHelper.render(answers[1], this) else ""

            var result: String

            var match = true
            val count = toCheck.size
            // With a single value the range 1..0 is empty, so match stays true and the answer is
            // chosen; "A|a|b->y|n" fails on "b" and writes "n".
            for (index in 1..(count - 1)) {
                val l = MustacheHelper.render(toCheck[0], this)
                val r = MustacheHelper.render(toCheck[index], this)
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
