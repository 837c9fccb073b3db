package com.prirero.android.services.gcm.content;

/**
 * Content of an event_removal push: the event and person it names are removed from the device.
 */
public class EventRemovalContent extends NotificationContent<NotificationContent.NotificationData> {
}
