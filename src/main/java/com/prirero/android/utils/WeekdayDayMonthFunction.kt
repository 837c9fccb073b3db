/*
 * Renders the body as Unix seconds and prints it in the device's default time zone as abbreviated
 * weekday, abbreviated month and two-digit day; failures are logged and nothing is written.
 */
package com.prirero.android.utils

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

class WeekdayDayMonthFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {
        try {

            val writerInner = StringWriter()
            reader.execute(writerInner)
            // parseInt limits input to the Int range, and the "EEE" and "MMM" names follow the
            // formatter's locale, which here is the default one.
            val timestamp = Integer.parseInt(writerInner.toString()).toLong() * 1000L
            val dateTime = DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id))
            val dateFormat = DateTimeFormat.forPattern("EEE, MMM dd");
            writer.write(dateFormat.print(dateTime))

        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "weekdaydaymonth failed: " + e.message)
        }

    }


}
