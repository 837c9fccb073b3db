/*
 * Pairs an event id with a person id; from JSON, "eid" and "pid" fill them through the annotated
 * setters.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The event and person a push or a notification is meant for.
 */
public class TargetEventInfo implements Serializable {

	private String eventId;
	private String personId;

	/**
	 * The empty constructor lets Jackson create the object before calling the setters.
	 */
	public TargetEventInfo() {
	}

	public TargetEventInfo(String eventId, String personId) {
		this.eventId = eventId;
		this.personId = personId;
	}

	public String getEventId() {
		return eventId;
	}

	@JsonProperty("eid")
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getPersonId() {
		return personId;
	}

	@JsonProperty("pid")
	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
