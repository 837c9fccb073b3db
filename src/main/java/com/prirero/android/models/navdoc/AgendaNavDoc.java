package com.prirero.android.models.navdoc;

import com.prirero.android.models.DataSource;

import java.io.Serializable;

/**
 * The agenda screen's document: its sessions, calendar days and filters each come from a data
 * source; keys are the fields' snake_case names (the app's mapper).
 */
public class AgendaNavDoc extends NavDoc {
    private static final long serialVersionUID = -3591848771094861317L;

    private String listId;
    private String searchTerm;
    private DataSource dataSource;
    private DataSource calendarDs;
    private DataSource filtersDs;
    private EmptyStateData emptyStateData;

    /** What a day without sessions shows. */
    public static class EmptyStateData implements Serializable {
        private static final long serialVersionUID = 6160917245853419022L;

        private String icon;
        private String label;

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }
    }

    public String getListId() {
        return listId;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataSource getCalendarDs() {
        return calendarDs;
    }

    public DataSource getFiltersDs() {
        return filtersDs;
    }

    public EmptyStateData getEmptyStateData() {
        return emptyStateData;
    }
}
