package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateSource
import java.io.Writer

/**
 * Just render the whole text
 */
class RawTextFunction : TemplateCompiler.TemplateFunction {
    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        // Uses reader.text() directly, with no escaping and no catch, so failures propagate.
        writer.write(reader.text())
    }
}
