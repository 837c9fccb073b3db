package com.prirero.android.utils.analytics.events

/** A calendar entry handed to the device's calendar app (function nativecalendar). */
class ExportCalendarEvent : Event("export_calendar_evt")
