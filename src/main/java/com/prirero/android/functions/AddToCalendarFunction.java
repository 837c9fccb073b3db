/*
 * Builds a calendar insert intent from the function parameters and starts it from the fragment for
 * a result. Times arrive in seconds and are converted to milliseconds. A missing start uses the
 * current time, and a missing end reuses the start. If no installed app can handle the intent, it
 * only logs a warning, and no analytics event is sent in that case.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.utils.analytics.events.ExportCalendarEvent;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.EventDispatcher;
import o.VitalLogger;

import org.joda.time.DateTime;

/**
 * AddCalendarEvent function implementation
 */
class AddToCalendarFunction extends PrireRoFunction {

    private static final String titleKey = "title";
    /**
     * The event description comes from the "notes" key, not a "description" key.
     */
    private static final String descriptionKey = "notes";
    private static final String locationKey = "location";
    private static final String allDayKey = "is_all_day";
    /**
     * Start and end are epoch values in seconds, not milliseconds.
     */
    private static final String startSecondsKey = "start_date";
    private static final String endSecondsKey = "end_date";
    private static final String urlKey = "url";

    @Override
    public void execute(Fragment fragment) {
        Intent intent;
        boolean bCalendarEnabled;
        boolean allDay;
        long startTime;
        long endTime;

        Map<String, Object> params = getParameters();

        Object title = params.get(titleKey);
        String titleValue = title == null ? "" : title.toString();
        Object description = params.get(descriptionKey);
        String descriptionValue = description == null ? "" : description.toString();
        Object location = params.get(locationKey);
        String locationValue = location == null ? "" : location.toString();

        // A missing or unconvertible flag means a timed event rather than an all-day one.
        allDay = CouchTyper.toBoolean(params.get(allDayKey), false);

        Object url = params.get(urlKey);
        String urlValue = url == null ? "" : url.toString();

        Number startSeconds = CouchTyper.toLongOrNull(params.get(startSecondsKey));
        if (startSeconds != null) {
            // Seconds become milliseconds; for example 1,700,000,000 becomes 1,700,000,000,000.
            startTime = TimeUnit.SECONDS.toMillis(startSeconds.longValue());
        } else {
            startTime = DateTime.now().getMillis();
        }

        Number endSeconds = CouchTyper.toLongOrNull(params.get(endSecondsKey));
        if (endSeconds != null) {
            endTime = TimeUnit.SECONDS.toMillis(endSeconds.longValue());
        } else {
            // Without an end time the event has zero length, ending when it starts.
            endTime = startTime;
        }

        // execute function
        intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
                .putExtra(CalendarContract.Events.TITLE, titleValue)
                .putExtra(CalendarContract.Events.DESCRIPTION, descriptionValue + "\n\n" + urlValue)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, locationValue)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // resolveActivity returns null when no app can take ACTION_INSERT on the events URI, which
        // would otherwise make the start call fail.
        bCalendarEnabled = intent.resolveActivity(fragment.getActivity().getPackageManager()) != null;

        if (bCalendarEnabled) {
            // report to analytics
            EventDispatcher dispatcher = EventDispatcher.getInstance();
            ExportCalendarEvent addToCalendarEvent = new ExportCalendarEvent();
            // Analytics is dispatched only on the path where a calendar app exists.
            dispatcher.dispatchEvent(addToCalendarEvent);

            fragment.startActivityForResult(intent,
                    27083);
        } else {
            VitalLogger.warn("AddToCalendarFunction", "Calendar app not found");
        }
    }
}
