/*
 * Maintains a full row list and a visible row list, and rebuilds the visible one from the full one
 * whenever a filter or search is applied. filter stores a FiltersDocument that every later search
 * also honours, so the visible rows are the full list narrowed by the stored filters and then by
 * the search text. Matching renders each row's raw data through a template from the nav doc and
 * compares normalised lowercase text. Every change ends with notifyDataSetChanged, so the
 * RecyclerView redraws from getVisibleList.
 */
package com.prirero.android.adapters.recyclerviews;

import com.prirero.android.models.Filter;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.patched.ArrayMap;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.BaseRowInflater;
import common.StringUtils;
import app.MustacheHelper;

public class FilterableListRecyclerAdapter<ND extends SearchableAndFilterableNavDoc> extends ListRecyclerAdapter<ND, BaseRowInflater.RowViewHolder, BaseRowInfo> {

	/**
	 * Rows the RecyclerView actually shows, kept apart from the inherited full list; subclasses
	 * may replace the instance, which is why refreshList writes through getVisibleList.
	 */
	protected List<BaseRowInfo> filteredList;
	/**
	 * Last filters passed to filter; null until the first call, and while null no filtering is
	 * applied.
	 */
	private FiltersDocument currentFilters;

	public FilterableListRecyclerAdapter(ND navDoc) {
		super(navDoc);
		filteredList = new ArrayList<>();
	}

	@Override
	public List<BaseRowInfo> getVisibleList() {
		return filteredList;
	}

	/**
	 * Always starts from the full list with the stored filters applied, not from the current
	 * visible rows, so each search replaces the previous one instead of narrowing it; a null
	 * pattern throws on isEmpty.
	 */
	public void search(String searchPattern) {
		List<BaseRowInfo> list = getFilteredList();
		// An empty pattern shows all filtered rows, undoing any earlier search.
		if (searchPattern.isEmpty()) {
			refreshList(list);
		} else {
			List<BaseRowInfo> entityMatches = searchValues(list,
					searchPattern.toLowerCase(), getNavDoc().getSearchTemplate());
			refreshList(entityMatches);
		}

		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the visible rows from filters alone, so a search applied before this call is
	 * dropped until search runs again.
	 */
	public void filter(FiltersDocument filters) {
		currentFilters = filters;
		List<BaseRowInfo> filteredList = getFilteredList();

		refreshList(filteredList);
		notifyDataSetChanged();
	}

	private List<BaseRowInfo> getFilteredList() {
		if (currentFilters == null) {
			return list;
		} else {
			return filterValues(list, currentFilters, getNavDoc().getFilterSettings());
		}
	}

	@Override
	public void onViewRecycled(final BaseRowInflater.RowViewHolder holder) {
		// Reset background to avoid themed background presence in recycledViews
		super.onViewRecycled(holder);
		if (holder.image == null) {
			return;
		}
		// Clears both the background and the bitmap so a recycled row does not briefly show the
		// previous row's image or themed background.
		holder.image.setBackground(null);
		holder.image.setImageBitmap(null);
	}

	@Override
	public void addAll(List<BaseRowInfo> data) {
		// Appends to both lists, so any active search or filter is not applied to the new rows
		// until search or filter is called again.
		super.addAll(data);
		filteredList.addAll(data);
	}

	@Override
	public void clear() {
		super.clear();
		filteredList.clear();
	}

	protected void refreshList(List<BaseRowInfo> data) {
		filteredList.clear();
		// Writes through getVisibleList so that an override that swaps the visible list still
		// receives the rows.
		getVisibleList().addAll(data);
	}

	private List<BaseRowInfo> searchValues(List<BaseRowInfo> allValuesList, String searchPattern, String searchTemplate) {
		List<BaseRowInfo> searchRowInfos = new ArrayList<>();

		searchPattern = searchPattern.toLowerCase();

		for (int i = 0; i < allValuesList.size(); i++) {
			BaseRowInfo rowInfo = allValuesList.get(i);
			RenderValues renderValues = rowInfo.rawData;

			if (match(renderValues, searchPattern, searchTemplate)) {
				searchRowInfos.add(rowInfo);
			}
		}

		return searchRowInfos;
	}


	/**
	 * Renders the row with the search template, then lowercases and normalises it; the row matches
	 * when the normalised pattern is a substring, e.g. pattern "cafe" against rendered text "Café
	 * Central" if normalise maps accented letters to plain ones.
	 */
	protected boolean match(RenderValues renderValues, String searchPattern, String searchTemplate) {
		final String renderedValues = MustacheHelper.render(searchTemplate, renderValues);
		final String lowerCaseValues = StringUtils.normalize(renderedValues.toLowerCase());
		final String searchWithoutSpecialCharacters = replaceSpecialCharacters(searchPattern);
		return lowerCaseValues.contains(StringUtils.normalize(searchWithoutSpecialCharacters));
	}


	/**
	 * Keeps only the rows whose rendered values match at least one selected choice of every active filter
	 */
	private List<BaseRowInfo> filterValues(List<BaseRowInfo> valuesBeforeFilter, FiltersDocument doc, List<FilterSettings> filterSettingsList) {
		final ArrayList<Filter> availableFilters = doc.getAvailableFilters();
		final ArrayMap<Integer, HashSet<Integer>> filtersMap = doc.getSelectedFilterChoices();
		// With no filters, no selections or no settings, the input list is returned as is, not a
		// copy.
		if (availableFilters == null || (availableFilters != null && availableFilters.isEmpty())) {
			return valuesBeforeFilter;
		}

		if (filtersMap == null || (filtersMap != null && filtersMap.isEmpty())) {
			return valuesBeforeFilter;
		}

		if (filterSettingsList == null || (filterSettingsList != null && filterSettingsList.isEmpty())) {
			return valuesBeforeFilter;
		}

		// Works on a copy so removals leave the caller's list untouched.
		List<BaseRowInfo> filteredRowInfos = new ArrayList<>(valuesBeforeFilter);

		for (Integer filterPosition : filtersMap.keySet()) {
			HashSet<Integer> selectedChoicesOfFilter = filtersMap.get(filterPosition);
			if (selectedChoicesOfFilter.isEmpty()) {
				continue;
			}

			// Filter position indexes availableFilters and filterSettingsList alike, so both lists
			// must be in the same order.
			AbstractList<String> filterChoices = availableFilters.get(filterPosition).getChoicesName();
			ArrayList<String> choices = new ArrayList<>(selectedChoicesOfFilter.size());
			for (Integer i : selectedChoicesOfFilter) {
				choices.add(filterChoices.get(i));
			}

			FilterSettings settings = filterSettingsList.get(filterPosition);
			for (Iterator<BaseRowInfo> iterator = filteredRowInfos.iterator(); iterator.hasNext(); ) {
				BaseRowInfo rowInfo = iterator.next();

				ArrayList<String> renderedValues = settings.getRenderedFilterChoiceValuesForRow(rowInfo.rawData);
				// A row survives a filter when any of its rendered values equals a selected choice
				// name, so choices within one filter are ORed and separate filters are ANDed; e.g.
				// rendered ["red","blue"] against choices ["blue","green"] keeps the row.
				renderedValues.retainAll(choices);
				if (renderedValues.isEmpty()) {
					iterator.remove();
				}
			}
		}
		return filteredRowInfos;
	}

	private String replaceSpecialCharacters(String searchPattern) {
		return searchPattern.replaceAll("", "");
	}
}
