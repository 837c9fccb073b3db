package com.prirero.android.models.navdoc;

import com.prirero.android.models.DataSource;
import com.prirero.android.models.actions.NavigationBarAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A blocks list's document: the data source its blocks come from (paged and searched through its
 * params), the navigation bar's actions, the header image, and the list's columns and padding.
 */
public class BlocksListNavDoc extends NavDoc {
    private static final long serialVersionUID = 6946351244791352871L;

    private DataSource dataSource;
    private boolean searchable;
    private boolean pullToRefreshEnabled;
    private List<NavigationBarAction> navigationBarActions = new ArrayList<>();
    private ParallaxHeader parallaxHeader;
    private ListPadding listPadding = new ListPadding();
    private int portraitColumnCount = 1;
    private int landscapeColumnCount = 1;
    private boolean landscapeColumnThin;
    private ListDivider listDivider;
    /** The toolbar's items; a list without any shows no toolbar. */
    private List<Object> toolbar = new ArrayList<>();

    /** The image over the list. */
    public static class ParallaxHeader implements Serializable {
        private static final long serialVersionUID = -8061436457212430436L;

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /** The line drawn between the list's blocks: its colour and its height in dp. */
    public static class ListDivider implements Serializable {
        private static final long serialVersionUID = 2741902345098813317L;
        private String color;
        private float height = 1f;

        public String getColor() {
            return color;
        }

        public float getHeight() {
            return height;
        }
    }

    /** The space around the list's blocks, in dp. */
    public static class ListPadding implements Serializable {
        private static final long serialVersionUID = 5303640426283545062L;

        private float horizontal;
        private float vertical;

        public float getHorizontal() {
            return horizontal;
        }

        public float getVertical() {
            return vertical;
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public List<NavigationBarAction> getNavigationBarActions() {
        return navigationBarActions;
    }

    public ParallaxHeader getParallaxHeader() {
        return parallaxHeader;
    }

    /** The line between the list's blocks (none when the document gives none). */
    public ListDivider getListDivider() {
        return listDivider;
    }

    public ListPadding getListPadding() {
        return listPadding;
    }

    public int getPortraitColumnCount() {
        return portraitColumnCount;
    }

    public int getLandscapeColumnCount() {
        return landscapeColumnCount;
    }

    public boolean isLandscapeColumnThin() {
        return landscapeColumnThin;
    }

    public List<Object> getToolbar() {
        return toolbar;
    }
}
