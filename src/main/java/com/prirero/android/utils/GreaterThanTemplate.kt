package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import o.TemplateEngine
import o.TemplateEvaluator
import o.TemplateSource
import o.VitalLogger

/**
 * Section format is "a|b|c->yes|no". Writes "yes" when a is greater than any of b, c; otherwise
 * "no", or "" if no "|no" is given.
 */
internal class GreaterThanTemplate : TemplateEngine.Lambda {

    @Throws(IOException::class)
    override fun render(nodeContent: TemplateSource.Read, item: Any?, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.read(sw)
            // Input without "->" makes parts[1] throw; the outer catch logs it and writes nothing.
            val parts = "->".toPattern().split(sw.toString())
            val values = "\\|".toPattern().split(parts[0])
            val testPart = "\\|".toPattern().split(parts[1])
            var returnValue = TemplateEvaluator.evaluate(testPart[0], this)
            val falseValue = if (testPart.size > 1) TemplateEvaluator.evaluate(testPart[1], this) else ""

            var conditionMet = false
            // Example: "5|9|3->big|small" gives "big": 5 > 9 fails, 5 > 3 holds.
            for (i in 1 until values.size) {
                val value1 = TemplateEvaluator.evaluate(values[0], this)
                val value2 = TemplateEvaluator.evaluate(values[i], this)
                try {
                    if (value1.toFloat() > value2.toFloat()) {
                        conditionMet = true
                        break
                    }
                } catch (e: NumberFormatException) {
                    // A non-numeric pair is skipped, not treated as failing.
                    VitalLogger.log(RenderValues.TAG, "Unable to parse number: $e")
                }
            }
            if (!conditionMet) {
                returnValue = falseValue
            }

            out.write(returnValue)
        } catch (e: Exception) {
            // Any failure leaves the output empty instead of passing the error on.
            VitalLogger.log(RenderValues.TAG, " :: #prirero.greater_than failed: unable to execute template from: $nodeContent")
            return
        }

    }
}
