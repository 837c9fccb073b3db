/*
 * Expects "value|other|...->answer|else" and writes the rendered answer as soon as the first value
 * is numerically at least as large as any other value, and otherwise writes the rendered else
 * part.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class GreaterThanOrEqualFunction : Mustache.Lambda {
    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            val arr = writerInner.toString().split("->").dropLastWhile { it.isEmpty() }
            val toCheck = arr[0].split("|").dropLastWhile { it.isEmpty() }
            // "5|3->" loses its empty answer part to dropLastWhile, so arr[1] throws and nothing
            // is written.
            val answers = arr[1].split("|").dropLastWhile { it.isEmpty() }
            val answer = MustacheHelper.render(answers[0], this)
            val elseAnswer = if (answers.size > 1) MustacheHelper.render(answers[1], this) else ""

            var result: String

            val count = toCheck.size
            // Pieces are compared as floats in order, and the first true comparison returns;
            // "5|7|3->big|small" fails on 7, succeeds on 3, and writes "big".
            for (index in 1..(count - 1)) {
                val l = MustacheHelper.render(toCheck[0], this)
                val r = MustacheHelper.render(toCheck[index], this)
                try {
                    if (l.toFloat() >= r.toFloat()) {
                        result = answer
                        writer.write(result)
                        return
                    }
                } catch (e: NumberFormatException) {
                    // An unparsable pair is logged and skipped, so it counts neither way; a single
                    // value never enters the loop and yields the else part.
                    VitalLogger.error(RenderValues.TAG, "Unable to parse number: $e")
                }
            }

            result = elseAnswer

            writer.write(result)
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, " :: #prirero.greater_than_or_equal_to failed: unable to execute template from: $reader")
        }
    }
}
