package o

/** Whether times show in the event's own time zone: they do when the active event names one. */
object TimeZoneSettings {
    @JvmStatic
    fun useEventTimeZone(): Boolean =
        UserInfoDeserializer.currentEvent?.timeZoneName != null
}
