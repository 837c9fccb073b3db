package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import o.TemplateEngine
import o.TemplateSource

/**
 * The escaper runs over the whole text read from the section.
 */
internal class EscapeTemplate : TemplateEngine.Lambda {

    @Throws(IOException::class)
    override fun render(nodeContent: TemplateSource.Read, item: Any?, out: Writer) {
        val sw = StringWriter()
        // Read failures escape as IOException.
        nodeContent.read(sw)
        val renderedValue = sw.toString()
        out.write(RenderValues.escaper.escape(renderedValue))
    }

}
