/*
 * Expects "value->answer|else" and writes the rendered answer when value is "", "[]", "{}" or
 * "null", and otherwise the rendered else part, or nothing if there is no else part.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer

class EmptyFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.execute(writerInner)
            // A body without "->", or with nothing after it, leaves arr with one element, so
            // arr[1] throws and the only result is a log line.
            val arr = writerInner.toString().split("->").dropLastWhile { it.isEmpty() }

            var result = ""
            val toCheck = arr[0]
            val answers = arr[1].split("|").dropLastWhile { it.isEmpty() }
            // Both branches pass through MustacheHelper.render with this lambda before the check
            // runs; "[]->none|some" writes the rendered "none".
            val answer = MustacheHelper.render(answers[0], this)

            val elseAnswer = if (answers.size > 1) MustacheHelper.render(answers[1], this) else ""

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
