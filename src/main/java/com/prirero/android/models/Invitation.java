package com.prirero.android.models;

import java.io.Serializable;
import java.util.List;

/**
 * An event the user is invited to, as the invitations endpoint lists it: the event and person
 * ids, the activation code that installs it, its texts (by language), dates in epoch seconds,
 * time zone, category and stage. An invitation may group further invitations.
 * JSON keys are the snake_case of the field names (ObjectMapperFactory's naming).
 */
public class Invitation implements Serializable {
    public String eid;
    public String pid;
    public String actcode;
    public Object title;
    public Object subtitle;
    public long startDate;
    public long endDate;
    public String timezone;
    public String categoryId;
    public String stage;
    public List<Invitation> invitations;
    public String nodeUrl;
    public Object venue;
}
