package com.prirero.android.models;

import java.io.Serializable;
import java.util.ArrayList;

/** A filter offered on a list: its title and the names of its choices, in the order shown. */
public class Filter implements Serializable {
    private static final long serialVersionUID = -3157062431914587612L;

    private final String title;
    private final ArrayList<String> choicesName;
    private final boolean collapsed;

    public Filter(String title, ArrayList<String> choicesName, boolean collapsed) {
        this.title = title;
        this.choicesName = choicesName;
        this.collapsed = collapsed;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getChoicesName() {
        return choicesName;
    }

    public boolean isCollapsed() {
        return collapsed;
    }
}
