/*
 * Reads the rendered section body as whole seconds since the Unix epoch and prints it as a date in
 * the device's default time zone. Any failure is only logged, so nothing is written.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.VitalLogger

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Formats a Unix timestamp in seconds as a date in the "MMM dd, yyyy" pattern.
 */
internal class MonthDayYearTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.execute(sw)
            // toInt accepts only whole numbers within Int range; larger or fractional text throws
            // and is caught below.
            var secOfEpoch = sw.toString().toInt()
            // Multiplying by a Long keeps the result from overflowing Int, so 1700000000 seconds
            // becomes 1700000000000 milliseconds.
            val timeStamp = DateTime(secOfEpoch * 1000.toLong(), DateTimeZone.forID(TimeZone.getDefault().id))
            val formatter =  DateTimeFormat.forPattern("MMM dd, yyyy")
            val formatedValue = formatter.print(timeStamp)
            out.write(formatedValue)

        } catch (e: Exception) {
            VitalLogger.debug(RenderValues.TAG, "monthdayyear failed: ${e.message}")
        }
    }
}
