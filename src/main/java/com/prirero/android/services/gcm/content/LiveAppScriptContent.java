/*
 * Push content carrying an app script and a fallback message. Jackson sets both from the
 * app_script and non_active_event_message keys through the package-private setters, and consumers
 * read them with the public getters.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

public class LiveAppScriptContent extends NotificationContent<LiveAppScriptContent.LiveAppScriptsData> {

	/**
	 * The app script to run, and the message shown when its event is not the active one.
	 */
	public static class LiveAppScriptsData extends NotificationContent.NotificationData {

		AppScriptInfo appScriptInfo;
		/**
		 * Null when the push has no non_active_event_message key, since only the setter assigns
		 * it.
		 */
		MessageInfo nonActiveEventMessage;

		public AppScriptInfo getAppScriptInfo() {
			return appScriptInfo;
		}

		@JsonProperty("app_script")
		void setAppScriptInfo(AppScriptInfo appScriptInfo) {
			this.appScriptInfo = appScriptInfo;
		}

		public MessageInfo getNonActiveEventMessage() {
			return nonActiveEventMessage;
		}

		@JsonProperty("non_active_event_message")
		void setNonActiveEventMessage(MessageInfo nonActiveEventMessage) {
			this.nonActiveEventMessage = nonActiveEventMessage;
		}

		@Override
		public String toString() {
			return "LiveAppScriptsData{appScriptInfo=" + appScriptInfo + ", nonActiveEventMessage=" + nonActiveEventMessage + '}';
		}
	}
}
