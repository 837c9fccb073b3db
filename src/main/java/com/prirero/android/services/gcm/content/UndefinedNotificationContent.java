package com.prirero.android.services.gcm.content;

/**
 * Content of a push whose notification type is missing or unknown.
 */
public class UndefinedNotificationContent extends NotificationContent<NotificationContent.NotificationData> {
}
