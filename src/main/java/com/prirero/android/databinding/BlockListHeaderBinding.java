/*
 * Binds an inflated list header with a RelativeLayout root and two TextViews, a title and a
 * subtitle. inflate inflates the layout and passes the root to bind. bind looks up the subtitle
 * and then the title by ID, throwing NullPointerException with the first missing ID's name or
 * returning a binding whose children are non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class BlockListHeaderBinding {
    /**
     * Cast to RelativeLayout in bind only after both children are found; getRoot returns this same
     * object.
     */
    private final RelativeLayout rootView;

    public final TextView listHeaderSubtitle;

    public final TextView listHeaderTitle;

    private BlockListHeaderBinding(RelativeLayout rootView,
            TextView listHeaderSubtitle, TextView listHeaderTitle) {
        this.rootView = rootView;
        this.listHeaderSubtitle = listHeaderSubtitle;
        this.listHeaderTitle = listHeaderTitle;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no parent-generated layout params and is not attached.
     */
    public static BlockListHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation; true with a null parent throws
     * NullPointerException before bind runs.
     */
    public static BlockListHeaderBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623991, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListHeaderBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        // A break leaves id at the ID just searched, so the subtitle is checked first and reported
        // first when both are absent.
        missingId: {
            id = R.id.listHeaderSubtitle;
            TextView listHeaderSubtitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (listHeaderSubtitle == null) {
                break missingId;
            }

            id = R.id.listHeaderTitle;
            TextView listHeaderTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (listHeaderTitle == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after both
            // lookups pass.
            return new BlockListHeaderBinding((RelativeLayout) rootView, listHeaderSubtitle,
                    listHeaderTitle);
        }
        // getResourceName gives the package:type/entry name for the message, or throws
        // Resources.NotFoundException for an unnamed ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
