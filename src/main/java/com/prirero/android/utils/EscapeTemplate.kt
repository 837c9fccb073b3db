/*
 * Renders a Mustache section body, then writes that text through RenderValues.escaper instead of
 * writing it raw.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

internal class EscapeTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        val sw = StringWriter()
        // The body is rendered first so that tags inside it resolve before the whole result is
        // escaped.
        nodeContent.execute(sw)
        val renderedValue = sw.toString()
        out.write(RenderValues.escaper.escape(renderedValue))
    }

}
