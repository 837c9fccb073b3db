package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateSource
import java.io.StringWriter
import java.io.Writer

class HtmlEscapeFunction : TemplateCompiler.TemplateFunction {

    /**
     * There is no catch here, so a read or escape failure reaches the caller instead of producing
     * empty output.
     */
    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        val writerInner = StringWriter()
        reader.read(writerInner)
        val content = writerInner.toString()
        writer.write(RenderValues.escaper.escape(content))
    }

}
