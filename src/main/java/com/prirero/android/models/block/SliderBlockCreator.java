package com.prirero.android.models.block;

import android.view.ViewGroup;

/**
 * Shows a slider (banner) block. {@link com.prirero.android.models.block.BlockType} names its view holder; no block
 * info of the tree makes this creator, so only the holder is here.
 */
public class SliderBlockCreator {

    public static class SliderBlockViewHolder extends BlockCreator.BlockViewHolder {
        public SliderBlockViewHolder(ViewGroup blockView) {
            super(blockView);
        }
    }
}
