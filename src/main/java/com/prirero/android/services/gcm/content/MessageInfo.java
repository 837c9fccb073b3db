/*
 * Holds a notification's title and body as Jackson reads them from the title and body keys. A
 * missing key leaves its field null, and toString then prints null.
 */
package com.prirero.android.services.gcm.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The title and body a notification shows.
 */
public class MessageInfo implements Serializable {

	private String title;
	private String body;

	public String getTitle() {
		return title;
	}

	@JsonProperty("title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	@JsonProperty("body")
	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "MessageInfo{title='" + title + "', body='" + body + "'}";
	}
}
