package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prirero.android.models.DataSource;
import com.prirero.android.models.NavEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a menu or list document: how it renders (its render type and templates), the data
 * source its values come from, its height, and the events a tap on it runs. A row is read as
 * itself, whatever its "navtype" (NavDoc picks the screen documents' classes by it).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class RowNavDoc extends RenderableNavDoc {
    private static final long serialVersionUID = 8154029136842211935L;

    private DataSource dataSource;
    private int rowHeight;

    @JsonProperty("events")
    private List<NavEvent> navEventSpecs = new ArrayList<>();

    public DataSource getDataSource() {
        return dataSource;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }
}
