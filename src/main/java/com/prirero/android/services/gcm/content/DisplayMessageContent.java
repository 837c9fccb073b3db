/*
 * Describes the payload of a display_notification push: the outer class only fixes the data type,
 * while MessageData carries the message, two app-script descriptors and several string
 * identifiers. Jackson fills MessageData through setters whose @JsonProperty names give the
 * snake_case JSON keys, and callers read the values back through the getters.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.models.AppScriptInfo;

public class DisplayMessageContent extends NotificationContent<DisplayMessageContent.MessageData> {

	/**
	 * Extends the empty NotificationData so it can serve as the D type of NotificationContent.
	 */
	public static class MessageData extends NotificationContent.NotificationData {

		AppScriptInfo notificationJsInfo;
		MessageInfo message;
		AppScriptInfo handleMessageJsInfo;
		/**
		 * Filled from the JSON key notification_group_id, not from a key named after the field.
		 */
		private String notificationId;
    private String executionId;
    private String docId;
    private String ctx;
    private String type;

		public AppScriptInfo getNotificationJsInfo() {
			return notificationJsInfo;
		}

		@JsonProperty("notification_app_script")
		void setNotificationJsInfo(AppScriptInfo notificationJsInfo) {
			this.notificationJsInfo = notificationJsInfo;
		}

		@JsonProperty("notification_group_id")
		public void setNotificationId(String notificationId) {
			this.notificationId = notificationId;
		}

		public MessageInfo getMessage() {
			return message;
		}
		@JsonProperty("message")
		void setMessage(MessageInfo message) {
			this.message = message;
		}

		public AppScriptInfo getHandleMessageJsInfo() {
			return handleMessageJsInfo;
		}

		@JsonProperty("handle_message_app_script")
		void setHandleMessageJsInfo(AppScriptInfo handleMessageJsInfo) {
			this.handleMessageJsInfo = handleMessageJsInfo;
		}

		public String getNotificationId() {
			return notificationId;
		}

		/**
		 * Lists only message, the two script descriptors and notificationId; the other four string
		 * fields are left out.
		 */
		@Override
		public String toString() {
			return "MessageData{" +
					"message=" + message +
					", notificationJsInfo=" + notificationJsInfo +
					", handleMessageJsInfo=" + handleMessageJsInfo +
					", notificationId='" + notificationId + '\'' +
					'}';
		}

    public String getExecutionId() {
      return executionId;
    }

    @JsonProperty("execution_id")
    public void setExecutionId(String executionId) {
      this.executionId = executionId;
    }

    public String getDocId() {
      return docId;
    }

    @JsonProperty("doc_id")
    public void setDocId(String docId) {
      this.docId = docId;
    }

    public String getType() {
      return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
      this.type = type;
    }

    /**
     * Here the key ctx is named on the getter rather than on the setter.
     */
    @JsonProperty("ctx")
    public String getCtx() {
      return ctx;
    }

    public void setCtx(String ctx) {
      this.ctx = ctx;
    }
  }
}
