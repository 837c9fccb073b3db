/*
 * Renders the section body as "pattern,timestamp", rebuilds the pattern from every comma-separated
 * piece except the last, and prints the Unix-seconds timestamp with that Joda pattern. Any failure
 * goes to ErrorReporter, and nothing is written.
 */
package com.prirero.android.utils

import o.ErrorReporter
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.Date

class DateTimeFormatFunction : Mustache.Lambda {
    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            val str = writerInner.toString()
            // the pattern itself may contain commas, so every part but the last one (the timestamp)
            // is joined back into the pattern
            val values = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var formatPattern = values[0]
            // With no comma, the single piece serves as both pattern and timestamp, so a
            // non-numeric pattern fails parseLong and is reported.
            val ts = values[values.size - 1]
            // For "dd.MM.yyyy, HH:mm,1000" the pieces are "dd.MM.yyyy", " HH:mm" and "1000", so
            // the pattern becomes "dd.MM.yyyy, HH:mm" and the instant is 1,000,000 ms.
            if (values.size > 2) {
                for (j in 1 until values.size - 1) {
                    formatPattern = formatPattern + "," + values[j]
                }
            }
            val date = Date(java.lang.Long.parseLong(ts) * 1000L)
            val dateTime = DateTime(date)
            val fmt = DateTimeFormat.forPattern(formatPattern)

            writer.write(fmt.print(dateTime))
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }

    }
}
