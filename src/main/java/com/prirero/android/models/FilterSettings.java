package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.ArrayList;

import app.MustacheHelper;

/**
 * One filter of a searchable list document ("filter"): its title and the template whose rendering
 * against a row gives the row's values for this filter (several values separated by commas).
 */
public class FilterSettings implements Serializable {
    private static final long serialVersionUID = 2804113315409618046L;

    @JsonProperty("title")
    private String title;

    @JsonProperty("template")
    private String template;

    @JsonProperty("reset")
    private boolean reset;

    public String getTitle() {
        return title;
    }

    public boolean isReset() {
        return reset;
    }

    /** The row's values for this filter: the rendered template split at commas, blanks left out. */
    public ArrayList<String> getRenderedFilterChoiceValuesForRow(RenderValues values) {
        ArrayList<String> result = new ArrayList<>();
        for (String value : MustacheHelper.render(template, values).split(",")) {
            if (!value.trim().isEmpty()) {
                result.add(value.trim());
            }
        }
        return result;
    }
}
