/*
 * Renders the section body and writes it without its final character.
 */
package com.prirero.android.utils

import android.text.TextUtils
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.StringWriter
import java.io.Writer

class TrimLastCharFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        val inner = StringWriter()
        reader.execute(inner)
        val value = inner.toString()

        // TextUtils.isEmpty covers null and "", so empty content writes "" instead of failing in
        // substring; "a,b," becomes "a,b".
        val ready = if (!TextUtils.isEmpty(value)) {
            // drop the last character
            value.substring(0, value.length - 1)
        } else {
            ""
        }

        writer.write(ready)
    }

}
