package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateSource
import o.VitalLogger
import java.io.StringWriter
import java.io.Writer
import java.net.URLEncoder

class UrlEscapeFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        val result = StringBuilder()
        try {
            val writerInner = StringWriter()
            reader.read(writerInner)
            // Form encoding is used, so a space becomes '+' rather than '%20'.
            result.append(URLEncoder.encode(writerInner.toString(), "UTF-8"))
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "urlescape failed: " + e.message)
        }

        // On failure an empty string is still written, so the surrounding template keeps
        // rendering.
        writer.write(result.toString())
    }

}
