package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.Writer

/**
 * Just render the whole text
 */
class RawTextFunction : Mustache.Lambda {
    override fun execute(reader: Template.Fragment, writer: Writer) {
        // Uses reader.decompile() directly, with no escaping and no catch, so failures propagate.
        writer.write(reader.decompile())
    }
}
