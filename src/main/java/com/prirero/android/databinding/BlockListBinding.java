/*
 * Binds an inflated list block whose root is a RelativeLayout and exposes a button, a title and a
 * container for row blocks. inflate inflates the layout and passes it to bind. bind casts the root
 * first and then looks up the three children by ID. It throws NullPointerException naming the
 * first one missing, or returns a binding in which every field is set.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.reraa17.R;

import androidx.viewbinding.ViewBindings;

public final class BlockListBinding {
    private final RelativeLayout rootView;

    /**
     * Not found by ID: bind assigns the root itself here, so this field and rootView are the same
     * object.
     */
    public final RelativeLayout blockListContainer;

    public final Button blockRightButton;

    public final TextView blockTitle;

    public final LinearLayout listRowBlocksContainer;

    /**
     * Private, so only bind creates instances, and only after every looked-up child is non-null.
     */
    private BlockListBinding(RelativeLayout rootView,
            RelativeLayout blockListContainer, Button blockRightButton,
            TextView blockTitle, LinearLayout listRowBlocksContainer) {
        this.rootView = rootView;
        this.blockListContainer = blockListContainer;
        this.blockRightButton = blockRightButton;
        this.blockTitle = blockTitle;
        this.listRowBlocksContainer = listRowBlocksContainer;
    }

    public final View getRoot() {
        return getRootView();
    }

    public final RelativeLayout getRootView() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no parent-generated layout params and stays detached.
     */
    public static BlockListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then calls addView if asked; true with a null parent throws
     * NullPointerException, and if bind later throws, the root is already in parent.
     */
    public static BlockListBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131623989, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BlockListBinding bind(View rootView) {
        // Looks up each required child in turn; the first missing one is reported.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a RelativeLayout throws
            // ClassCastException before any missing child can be reported.
            RelativeLayout blockListContainer = (RelativeLayout) rootView;

            // id is set before each lookup so the code after the block reports the ID that failed.
            id = R.id.block_right_button;
            Button blockRightButton = (Button)ViewBindings.findChildViewById(rootView, id);
            if (blockRightButton == null) {
                break missingId;
            }

            id = R.id.block_title;
            TextView blockTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (blockTitle == null) {
                break missingId;
            }

            id = R.id.list_row_blocks_container;
            LinearLayout listRowBlocksContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (listRowBlocksContainer == null) {
                break missingId;
            }

            // The root is cast again for rootView, giving rootView and blockListContainer the same
            // reference.
            return new BlockListBinding((RelativeLayout) rootView, blockListContainer,
                    blockRightButton, blockTitle, listRowBlocksContainer);
        }
        // Turns the failing numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
