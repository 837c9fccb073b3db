package com.prirero.android.utils

import common.TemplateCompiler
import common.TemplateSource
import o.VitalLogger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

class DayStartTimestampFunction : TemplateCompiler.TemplateFunction {

    override fun render(reader: TemplateSource.Reader, context: Any?, writer: Writer) {
        try {
            val writerInner = StringWriter()

            reader.read(writerInner)
            // The input is in seconds. Int parsing caps it at 2147483647, which is in early 2038.
            val timestamp = Integer.parseInt(writerInner.toString()).toLong() * 1000L

            var dateTime = DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id))
            // Midnight is taken in the device zone, not the event zone.
            dateTime = dateTime.withTimeAtStartOfDay()
            writer.write((dateTime.millis / 1000L).toInt().toString())
        } catch (e: Exception) {
            VitalLogger.error(RenderValues.TAG, "daystartts failed: " + e.message)
        }

    }

}
