/*
 * Binds an inflated image block with a RelativeLayout root, a RoundedImageView and a TextView
 * title. inflate inflates the layout and passes the root to bind, which looks up both children by
 * ID. If one is absent, bind throws NullPointerException with the first missing ID's resource
 * name; otherwise it returns a binding whose fields are all non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.reraa17.R;

import com.makeramen.roundedimageview.RoundedImageView;
import androidx.viewbinding.ViewBindings;

public final class BlockImageBinding {
    /**
     * Cast to RelativeLayout in bind after both children are found; getRoot returns this same
     * object as a View.
     */
    private final RelativeLayout rootView;

    public final RoundedImageView blockImage;

    public final TextView blockTitle;

    private BlockImageBinding(RelativeLayout rootView, RoundedImageView blockImage,
            TextView blockTitle) {
        this.rootView = rootView;
        this.blockImage = blockImage;
        this.blockTitle = blockTitle;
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
    public static BlockImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView after inflation; a true flag with a null parent throws
     * NullPointerException before bind is reached.
     */
    public static BlockImageBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623987, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockImageBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        // A break leaves id at the ID just searched, which the code after this block reports.
        missingId: {
            id = R.id.block_image;
            // The result is cast to RoundedImageView, so the view under block_image must have that
            // type or ClassCastException is thrown.
            RoundedImageView blockImage = (RoundedImageView)ViewBindings.findChildViewById(rootView, id);
            if (blockImage == null) {
                break missingId;
            }

            id = R.id.block_title;
            // Checked only after block_image was found, so when both are absent block_image is the
            // one reported.
            TextView blockTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (blockTitle == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after both
            // lookups have passed.
            return new BlockImageBinding((RelativeLayout) rootView, blockImage, blockTitle);
        }
        // getResourceName yields the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
