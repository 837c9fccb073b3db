package com.prirero.android.fragments;

import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.NavDoc;

import common.NavView;

/**
 * A navigation screen whose list can be filtered: it keeps the filters document of its list and the
 * menu item that opens the filters, shown only while there are filters to offer.
 */
public abstract class FilterableNavFragment<ND extends NavDoc, V extends NavView<?, ?>> extends NavFragment<ND, V> {

    protected FiltersDocument filtersDocument;
    protected MenuItem filtersMenuItem;

    /** The list that the filters apply to; null when the screen shows its rows another way. */
    public abstract RecyclerView getRecyclerView();

    protected void addFiltersMenu(MenuItem item) {
        filtersMenuItem = item;
        if (item != null) {
            item.setVisible(filtersDocument != null);
        }
    }
}
