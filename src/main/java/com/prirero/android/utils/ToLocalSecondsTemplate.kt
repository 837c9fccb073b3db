/*
 * Reads a Unix timestamp in seconds and writes it back in seconds. When
 * TimeZoneSettings.useEventTimeZone() is on, the instant is first shifted; otherwise the value
 * passes through unchanged.
 */
package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import o.UserInfoDeserializer
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import o.TimeZoneSettings

import org.joda.time.DateTimeZone

internal class ToLocalSecondsTemplate : Mustache.Lambda {

    @Throws(IOException::class)
    override fun execute(nodeContent: Template.Fragment, out: Writer) {
        val sw = StringWriter()
        nodeContent.execute(sw)
        // A body that is not a Long throws NumberFormatException, which is not caught here.
        val unixSeconds = sw.toString().toLong()
        var unixMillis = TimeUnit.SECONDS.toMillis(unixSeconds)
        if (TimeZoneSettings.useEventTimeZone()) {
            // Shift the instant so that the device's local time shows the event's wall-clock time
            val event = UserInfoDeserializer.event
            unixMillis += event.timeZone.getOffset(unixMillis)
            // Example: with the event at UTC+2 and the device at UTC-5, the code adds 2 h and then
            // subtracts -5 h, moving the instant 7 h later. The device offset is read at the
            // already-shifted instant.
            unixMillis -= DateTimeZone.forID(TimeZone.getDefault().id).getOffset(unixMillis)
        }
        out.write(TimeUnit.MILLISECONDS.toSeconds(unixMillis).toString())
    }

}
