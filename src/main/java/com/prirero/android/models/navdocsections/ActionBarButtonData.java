package com.prirero.android.models.navdocsections;

import java.io.Serializable;

/** One of a document nav doc's "navbar_right_items"; the viewer reads none of its keys. */
public class ActionBarButtonData implements Serializable {
}
