package com.prirero.android.models.navdoc;

import com.prirero.android.models.SpotManRowNavDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu's document (the enum screen, the side menu): its header rows and its element rows, shown
 * as a list or, with the banner layout, as banners.
 */
public class EnumNavDoc extends NavDoc {
    private static final long serialVersionUID = -4689110526409913352L;

    private List<RowNavDoc> headers = new ArrayList<>();
    private List<SpotManRowNavDoc> elements = new ArrayList<>();
    private boolean bannerLayoutEnabled;

    public List<RowNavDoc> getHeaders() {
        return headers;
    }

    public List<SpotManRowNavDoc> getElements() {
        return elements;
    }

    public boolean isBannerLayoutEnabled() {
        return bannerLayoutEnabled;
    }
}
