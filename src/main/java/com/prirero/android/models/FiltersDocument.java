/*
 * Holds a list's offered filters and the current picks, keyed by filter position, each mapped to
 * the positions of its chosen values. An empty map means nothing is picked.
 */
package com.prirero.android.models;

import com.prirero.android.patched.ArrayMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The filters a list offers and the choices picked: by filter position, the positions of its
 * selected choices.
 */
public class FiltersDocument implements Serializable {
    private static final long serialVersionUID = 6322645096040947786L;

    private final ArrayList<Filter> availableFilters;
    /**
     * For example, {0: {1, 3}} picks choices 1 and 3 of the first filter.
     */
    private ArrayMap<Integer, HashSet<Integer>> selectedFilterChoices = new ArrayMap<>();

    public FiltersDocument(ArrayList<Filter> availableFilters) {
        this.availableFilters = availableFilters;
    }

    public ArrayList<Filter> getAvailableFilters() {
        return availableFilters;
    }

    public ArrayMap<Integer, HashSet<Integer>> getSelectedFilterChoices() {
        return selectedFilterChoices;
    }

    /**
     * The map is stored as given, so the caller and this document share it.
     */
    public void setSelectedFilterChoices(ArrayMap<Integer, HashSet<Integer>> selectedFilterChoices) {
        this.selectedFilterChoices = selectedFilterChoices;
    }

    public void clearSelectedFilters() {
        // Clears in place, so any holder of the map from the getter sees it empty too.
        selectedFilterChoices.clear();
    }
}
