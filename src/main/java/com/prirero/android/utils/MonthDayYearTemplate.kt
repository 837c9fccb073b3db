package com.prirero.android.utils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.util.TimeZone

import o.TemplateEngine
import o.TemplateSource
import o.VitalLogger

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Formats a Unix timestamp in seconds as a date in the "MMM dd, yyyy" pattern.
 */
internal class MonthDayYearTemplate : TemplateEngine.Lambda {

    @Throws(IOException::class)
    override fun render(nodeContent: TemplateSource.Read, item: Any?, out: Writer) {
        try {
            val sw = StringWriter()
            nodeContent.read(sw)
            // toInt throws for values beyond the Int range; the catch logs it.
            var secOfEpoch = sw.toString().toInt()
            // Int times Long is done in Long, so large second counts don't overflow. Example: 0 in
            // UTC prints "Jan 01, 1970".
            val timeStamp = DateTime(secOfEpoch * 1000.toLong(), DateTimeZone.forID(TimeZone.getDefault().id))
            val formatter =  DateTimeFormat.forPattern("MMM dd, yyyy")
            val formatedValue = formatter.print(timeStamp)
            out.write(formatedValue)

        } catch (e: Exception) {
            // A failure writes nothing to the output.
            VitalLogger.log(RenderValues.TAG, "monthdayyear failed: ${e.message}")
        }
    }
}
