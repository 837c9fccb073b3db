/*
 * Push content whose data holds a notification name and a free-form map. Jackson fills both from
 * the notification_name and notification_data keys through the annotated package-private setters,
 * and other code reads them through the public getters.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class InAppNotificationContent extends NotificationContent<InAppNotificationContent.InAppNotificationData> {

	/**
	 * The in-app notification's name (the reload trigger it fires) and its data.
	 */
	public static class InAppNotificationData extends NotificationContent.NotificationData {

		String notificationName;
		/**
		 * Stays null when the push has no notification_data key; nested JSON arrives as Jackson's
		 * usual maps, lists and scalars.
		 */
		Map<String, Object> notificationData;

		public String getNotificationName() {
			return notificationName;
		}

		@JsonProperty("notification_name")
		void setNotificationName(String notificationName) {
			this.notificationName = notificationName;
		}

		public Map<String, Object> getNotificationData() {
			return notificationData;
		}

		@JsonProperty("notification_data")
		void setNotificationData(Map<String, Object> notificationData) {
			this.notificationData = notificationData;
		}

		@Override
		public String toString() {
			return "InAppNotificationData{notificationName='" + notificationName + "', notificationData=" + notificationData + '}';
		}
	}
}
