package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import o.TemplateEngine
import o.TemplateEvaluator
import o.TemplateSource
import o.VitalLogger

/**
 * Section format is "value->first|second". The value is compared as raw text, not evaluated.
 */
internal class NotEmptyTemplate : TemplateEngine.Lambda {

    @Throws(IOException::class)
    override fun render(nodeContent: TemplateSource.Read, item: Any?, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.read(sw)
            val parts = "->".toPattern().split(sw.toString())
            val testParam = parts[0]
            val resultValues = "\\|".toPattern().split(parts[1])
            val emptyString = TemplateEvaluator.evaluate(resultValues[0], this)
            val returnString = if (resultValues.size > 1) TemplateEvaluator.evaluate(resultValues[1], this) else ""

            // "", "[]", "{}" and "null" count as empty and pick the second option ("" if absent).
            // Anything else picks the first.
            out.write(if (testParam == "" || testParam == "[]" || testParam == "{}" || testParam == "null") returnString else emptyString)
        } catch (e: Exception) {
            // Any failure, such as a missing "->", writes nothing.
            VitalLogger.log(RenderValues.TAG, " :: #prirero.notempty failed: unable to execute template from: $nodeContent")
            return
        }

    }
}
