/*
 * Formats the rendered body, read as seconds since the Unix epoch, as a time in Joda's
 * locale-dependent short style in the device's default time zone.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

internal class ShortTimeTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        val sw = StringWriter()
        nodeContent.execute(sw)
        val dateStr = sw.toString()
        // Nothing here is caught, so a body that is not a Long makes execute throw.
        val date = DateTime(dateStr.toLong() * 1000, DateTimeZone.forID(TimeZone.getDefault().id))
        val fmt = DateTimeFormat.shortTime()
        val str = fmt.print(date)
        out.write(str)
    }
}
