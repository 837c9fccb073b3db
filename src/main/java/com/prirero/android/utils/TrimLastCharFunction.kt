package com.prirero.android.utils

import android.text.TextUtils
import common.TemplateCompiler
import common.TemplateSource
import java.io.StringWriter
import java.io.Writer

class TrimLastCharFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        val inner = StringWriter()
        reader.read(inner)
        val value = inner.toString()

        // Empty input writes an empty string. Otherwise one UTF-16 unit is dropped, so 'abc' gives
        // 'ab'.
        val ready = if (!TextUtils.isEmpty(value)) {
            // drop the last character
            value.substring(0, value.length - 1)
        } else {
            ""
        }

        writer.write(ready)
    }

}
