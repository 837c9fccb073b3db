/*
 * Maps the notification_type strings of push payloads onto enum constants.
 */
package com.prirero.android.services.gcm;

import java.util.Objects;

public enum NotificationType {

	EVEN_REMOVAL("event_removal"),
	LIVE_APP_SCRIPT("live_app_script"),
	DISPLAY_NOTIFICATION("display_notification"),
	IN_APP_NOTIFICATION("in_app_notification"),
	UNDEFINED(null);

	private final String value;

	NotificationType(String value) {
		this.value = value;
	}

	/**
	 * The match is exact and case-sensitive; null matches UNDEFINED through Objects.equals, and
	 * any unknown string also falls back to UNDEFINED.
	 */
	public static NotificationType fromValue(String value) {
		for (NotificationType type : values()) {
			if (Objects.equals(type.value, value)) {
				return type;
			}
		}
		return UNDEFINED;
	}
}
