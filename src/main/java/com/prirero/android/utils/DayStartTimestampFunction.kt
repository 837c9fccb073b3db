/*
 * Renders the body as Unix seconds, moves that instant back to midnight in the device's default
 * time zone, and writes the result as seconds; failures are only logged.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

class DayStartTimestampFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {
            val writerInner = StringWriter()

            reader.execute(writerInner)
            // Integer.parseInt limits input to the Int range; for example, 90061 with a UTC
            // default zone becomes 86400 after withTimeAtStartOfDay.
            val timestamp = Integer.parseInt(writerInner.toString()).toLong() * 1000L

            var dateTime = DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id))
            dateTime = dateTime.withTimeAtStartOfDay()
            writer.write((dateTime.millis / 1000L).toInt().toString())
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "daystartts failed: " + e.message)
        }

    }

}
