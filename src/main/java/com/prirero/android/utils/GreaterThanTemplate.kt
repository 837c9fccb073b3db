/*
 * Chooses between two texts by a numeric test. The rendered body reads "a|b|c->yes|no", and "yes"
 * is written when a is greater than at least one of b and c; otherwise "no" is written, or nothing
 * if "|no" is absent. Every piece passes through MustacheHelper.render before it is used. Any
 * exception, such as from a body without "->", is logged and leaves the output empty.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger

internal class GreaterThanTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.execute(sw)
            val parts = "->".toPattern().split(sw.toString())
            val values = "\\|".toPattern().split(parts[0])
            val testPart = "\\|".toPattern().split(parts[1])
            var returnValue = MustacheHelper.render(testPart[0], this)
            val falseValue = if (testPart.size > 1) MustacheHelper.render(testPart[1], this) else ""

            var conditionMet = false
            // Example: "5|3|7->big|small" stops at 5 > 3 and writes "big". A lone value with no
            // "|" never enters the loop, so the false text is written.
            for (i in 1 until values.size) {
                val value1 = MustacheHelper.render(values[0], this)
                val value2 = MustacheHelper.render(values[i], this)
                try {
                    if (value1.toFloat() > value2.toFloat()) {
                        conditionMet = true
                        break
                    }
                } catch (e: NumberFormatException) {
                    // A pair that does not parse as a number only skips that comparison; the loop
                    // goes on to the next value.
                    VitalLogger.debug(RenderValues.TAG, "Unable to parse number: $e")
                }
            }
            if (!conditionMet) {
                returnValue = falseValue
            }

            out.write(returnValue)
        } catch (e: Exception) {
            VitalLogger.debug(RenderValues.TAG, " :: #prirero.greater_than failed: unable to execute template from: $nodeContent")
            return
        }

    }
}
