package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.NavEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A list document: its rows shown plainly, grouped or indexed by a key of the rows, as a list or a
 * grid, with the remote data source's filters and the events the list runs.
 */
public class DecoratedNavDoc extends SearchableAndFilterableNavDoc {
    private static final long serialVersionUID = -1795290147531863474L;

    private NavFragment.DecorationType decorationType = NavFragment.DecorationType.PlainDecoration;
    private String indexKey;
    private boolean useGridLayout;

    @JsonProperty("events")
    private List<NavEvent> navEventSpecs = new ArrayList<>();

    public NavFragment.DecorationType getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(NavFragment.DecorationType decorationType) {
        this.decorationType = decorationType;
    }

    public String getIndexKey() {
        return indexKey;
    }

    public boolean useGridLayout() {
        return useGridLayout;
    }

    public List<NavEvent> getNavEventSpecs() {
        return navEventSpecs;
    }
}
