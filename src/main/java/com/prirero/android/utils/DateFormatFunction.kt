/*
 * Renders the section body, reads it as Unix seconds, and prints that instant in the device's
 * default time zone with the pattern RenderValues.defaultDatePattern() returns.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

class DateFormatFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        val writerInner = StringWriter()

        reader.execute(writerInner)
        // Seconds are scaled to milliseconds; text that is not a plain long, such as " 90", throws
        // out of execute because nothing here catches it.
        val timestamp = java.lang.Long.parseLong(writerInner.toString()) * 1000

        val dateTime = DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id))
        val dateFormat = DateTimeFormat.forPattern(RenderValues.defaultDatePattern())
        writer.write(dateFormat.print(dateTime))
    }

}
