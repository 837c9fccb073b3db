package o

/** Whether times show in the event's own time zone: they do when the active event names one. */
object TimeZoneSettings {
    @JvmStatic
    fun useEventTimeZone(): Boolean =
        DatadogUserInfoProvider.deserializer.let { it.isEventInitialized && it.event.timeZoneName != null }
}
