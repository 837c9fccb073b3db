/*
 * Renders the body as Unix seconds and writes it back as seconds, shifted from the event's time
 * zone to the device's when TimeZoneSettings.useEventTimeZone() is true.
 */
package com.prirero.android.utils

import o.UserInfoDeserializer
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.TimeZoneSettings
import org.joda.time.DateTimeZone
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class TimeZoneAdjustedSecondsFunction : Mustache.Lambda {

    override fun execute(reader: Template.Fragment, writer: Writer) {

        val seconds = TimeUnit.SECONDS
        val ms = run {
            val writerInner = StringWriter()
            reader.execute(writerInner)
            // Parsed with Integer.parseInt and no catch, so non-integer text throws to the caller;
            // this inner seconds shadows the TimeUnit declared above.
            val seconds = Integer.parseInt(writerInner.toString())
            seconds.toLong()
        }
        var millis = seconds.toMillis(ms)

        if (TimeZoneSettings.useEventTimeZone()) {
            // move the timestamp from the event's time zone to the device's
            val eventTimeZone = UserInfoDeserializer.event.timeZone
            val eventOffset = eventTimeZone.getOffset(millis)
            // With an event offset of +2h and a device offset of 0, an input of 7200 s becomes 0
            // ms and is written as 0.
            millis -= eventOffset
            val phoneOffset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(millis)
            millis += phoneOffset
        }

        writer.write(TimeUnit.MILLISECONDS.toSeconds(millis).toString())
    }

}
