/*
 * Serves as the polymorphic base for push notification payloads. Jackson reads the
 * notification_type property and picks the subclass registered under that name. It falls back to
 * UndefinedNotificationContent when the property is missing or holds a name not listed. Because
 * the property is visible, the same string then reaches setNotificationTypePersistent, which turns
 * it into a NotificationType. Each subclass fixes the type of its data object through D.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.TargetEventInfo;
import com.prirero.android.services.gcm.NotificationType;

@JsonAutoDetect(
		fieldVisibility = JsonAutoDetect.Visibility.NONE, 	getterVisibility = JsonAutoDetect.Visibility.NONE, 	isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSubTypes({
		// These names must match the strings in NotificationType, or fromValue yields UNDEFINED
		// even though a subclass was chosen.
		@JsonSubTypes.Type(value = EventRemovalContent.class, name = "event_removal"),
		@JsonSubTypes.Type(value = LiveAppScriptContent.class, name = "live_app_script"),
		@JsonSubTypes.Type(value = DisplayMessageContent.class, name = "display_notification"),
		@JsonSubTypes.Type(value = InAppNotificationContent.class, name = "in_app_notification")}
)
@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME,
		visible = true,
		include = JsonTypeInfo.As.PROPERTY,
		property = NotificationContent.NOTIFICATION_TYPE_PROPERTY_NAME,
		defaultImpl = UndefinedNotificationContent.class)
public class NotificationContent<D extends NotificationContent.NotificationData> extends TargetEventInfo {

	public static final String NOTIFICATION_TYPE_PROPERTY_NAME = "notification_type";

	NotificationType notificationType;
	D data;

	@JsonIgnore // custom processing in setter
	public NotificationType getNotificationType() {
		return notificationType;
	}

	@JsonProperty(NOTIFICATION_TYPE_PROPERTY_NAME)
	void setNotificationTypePersistent(String notificationTypeStr) {
		this.notificationType = NotificationType.fromValue(notificationTypeStr);
	}

	public D getData() {
		return data;
	}
	@JsonProperty("data")
	void setData(D data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "NotificationContent{" +
				"notificationType=" + notificationType +
				", data=" + data +
				", eventId=" + getEventId() +
				", personId=" + getPersonId() +
				'}';
	}

	public static class NotificationData {
		@Override
		public String toString() {
			return "NotificationData{}";
		}
	}

}
