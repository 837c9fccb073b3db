package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateSource
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer
import java.net.URLDecoder

class UrlUnescapeFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        val result = StringBuilder()
        try {
            val writerInner = StringWriter()
            reader.read(writerInner)
            // '+' decodes to a space. A malformed '%' sequence throws, which leaves the output
            // empty.
            result.append(URLDecoder.decode(writerInner.toString(), "UTF-8"))
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "urlescape failed: " + e.message)
        }

        writer.write(result.toString())
    }

}
