package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.TrHelper
import java.io.StringWriter
import java.io.Writer

/** "trstatic": the section's rendered text is a key of the app's static translations (the event's i18n). */
internal class TranslateStaticLambda : Mustache.Lambda {

    override fun execute(frag: Template.Fragment, out: Writer) {
        val writer = StringWriter()
        frag.execute(writer)
        out.write(TrHelper.getInstance().translate(writer.toString().trim()))
    }
}
