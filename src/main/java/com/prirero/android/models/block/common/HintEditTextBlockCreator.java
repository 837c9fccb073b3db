package com.prirero.android.models.block.common;

import android.view.ViewGroup;

import com.prirero.android.models.block.BlockCreator;

/**
 * Shows an edit-text block. {@link com.prirero.android.models.block.BlockType} names its view holder; no block
 * info of the tree makes this creator, so only the holder is here.
 */
public class HintEditTextBlockCreator {

    public static class HintEditTextViewHolder extends BlockCreator.BlockViewHolder {
        public HintEditTextViewHolder(ViewGroup blockView) {
            super(blockView);
        }
    }
}
