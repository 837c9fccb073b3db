/*
 * Renders the section body and writes it through RenderValues.escaper; nothing is caught, so a
 * failure in either step reaches the caller.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.StringWriter
import java.io.Writer

class HtmlEscapeFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        val writerInner = StringWriter()
        reader.execute(writerInner)
        val content = writerInner.toString()
        writer.write(RenderValues.escaper.escape(content))
    }

}
