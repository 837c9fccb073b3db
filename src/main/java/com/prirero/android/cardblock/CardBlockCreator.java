package com.prirero.android.cardblock;

import android.view.ViewGroup;

import com.prirero.android.models.block.BlockCreator;

/**
 * Shows a card block. {@link com.prirero.android.models.block.BlockType} names its view holder; no block
 * info of the tree makes this creator, so only the holder is here.
 */
public class CardBlockCreator {

    public static class CardBlockViewHolder extends BlockCreator.BlockViewHolder {
        public CardBlockViewHolder(ViewGroup blockView) {
            super(blockView);
        }
    }
}
