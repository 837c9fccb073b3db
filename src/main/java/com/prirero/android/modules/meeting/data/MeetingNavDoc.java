package com.prirero.android.modules.meeting.data;

import com.prirero.android.models.AppScriptInfo;
import com.prirero.android.models.navdoc.NavDoc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The new/edit meeting form's document: the meeting it edits (none for a new one), the durations
 * offered (rendered with the document's templates), whether guests may be invited by e-mail and a
 * location typed, and the app scripts the form runs.
 */
public class MeetingNavDoc extends NavDoc {
    private static final long serialVersionUID = 2514796381305627342L;

    private MeetingData meeting;
    private List<Map<String, Object>> durations = new ArrayList<>();
    private boolean externalInvitesAllowed;
    private boolean customLocationsEnabled;
    private Actions actions = new Actions();

    /** The app scripts of the form: the meeting's own (save, delete), the participant search, the free locations. */
    public static class Actions implements Serializable {
        private static final long serialVersionUID = -3954381727044180562L;

        private AppScriptInfo actionButton;
        private AppScriptInfo participantsSearch;
        private AppScriptInfo locationSuggestions;

        public AppScriptInfo getActionButton() {
            return actionButton;
        }

        public AppScriptInfo getParticipantsSearch() {
            return participantsSearch;
        }

        public AppScriptInfo getLocationSuggestions() {
            return locationSuggestions;
        }
    }

    /** The meeting being edited; its start is in Unix seconds, its duration in minutes. */
    public static class MeetingData implements Serializable {
        private static final long serialVersionUID = 6034977286153946310L;

        private String meetingId;
        private String title;
        private String location;
        private String notes;
        private long startTime;
        private int duration;
        private List<Map<String, Object>> participants = new ArrayList<>();
        private List<String> guests = new ArrayList<>();

        public String getMeetingId() {
            return meetingId;
        }

        public String getTitle() {
            return title;
        }

        public String getLocation() {
            return location;
        }

        public String getNotes() {
            return notes;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getDuration() {
            return duration;
        }

        public List<Map<String, Object>> getParticipants() {
            return participants;
        }

        public List<String> getGuests() {
            return guests;
        }
    }

    public MeetingData getMeeting() {
        return meeting;
    }

    public List<Map<String, Object>> getDurations() {
        return durations;
    }

    public boolean isExternalInvitesAllowed() {
        return externalInvitesAllowed;
    }

    public boolean isCustomLocationsEnabled() {
        return customLocationsEnabled;
    }

    public Actions getActions() {
        return actions;
    }
}
