/*
 * Writes one of two texts depending on whether a value is empty. The rendered body reads
 * "value->ifPresent|ifEmpty", and the value counts as empty when it is exactly "", "[]", "{}" or
 * "null", compared without trimming. Any exception is logged and writes nothing.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import com.samskivert.mustache.Mustache
import app.MustacheHelper
import com.samskivert.mustache.Template
import o.VitalLogger

internal class NotEmptyTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.execute(sw)
            val parts = "->".toPattern().split(sw.toString())
            val testParam = parts[0]
            val resultValues = "\\|".toPattern().split(parts[1])
            val emptyString = MustacheHelper.render(resultValues[0], this)
            val returnString = if (resultValues.size > 1) MustacheHelper.render(resultValues[1], this) else ""

            // Example: "null->Has|None" writes "None" and "[1]->Has|None" writes "Has"; with no
            // "|None" part, an empty value writes nothing.
            out.write(if (testParam == "" || testParam == "[]" || testParam == "{}" || testParam == "null") returnString else emptyString)
        } catch (e: Exception) {
            VitalLogger.debug(RenderValues.TAG, " :: #prirero.notempty failed: unable to execute template from: $nodeContent")
            return
        }

    }
}
