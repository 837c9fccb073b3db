package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

import o.TemplateEngine
import o.TemplateSource

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

internal class ShortTimeTemplate : TemplateEngine.Lambda {

    @Throws(IOException::class)
    override fun render(nodeContent: TemplateSource.Read, item: Any?, out: Writer) {
        val sw = StringWriter()
        nodeContent.read(sw)
        val dateStr = sw.toString()
        // Input is Unix seconds; non-numeric input throws to the caller.
        val date = DateTime(dateStr.toLong() * 1000, DateTimeZone.forID(TimeZone.getDefault().id))
        // Joda's short time style follows the default locale.
        val fmt = DateTimeFormat.shortTime()
        val str = fmt.print(date)
        out.write(str)
    }
}
