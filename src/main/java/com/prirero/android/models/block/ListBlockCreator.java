package com.prirero.android.models.block;

import android.view.ViewGroup;

/**
 * Shows a list block (its rows stand in list_row_blocks_container). {@link com.prirero.android.models.block.BlockType} names its view holder; no block
 * info of the tree makes this creator, so only the holder is here.
 */
public class ListBlockCreator {

    public static class ListBlockViewHolder extends BlockCreator.BlockViewHolder {
        public ListBlockViewHolder(ViewGroup blockView) {
            super(blockView);
        }
    }
}
