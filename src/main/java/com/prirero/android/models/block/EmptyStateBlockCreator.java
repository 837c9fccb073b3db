/*
 * Fills an empty-state block with an optional image and title. When the content has an image URL,
 * it loads the image and hides it again if loading fails, and it sets the title only when there is
 * text. The holder adds the image view and points the base title lookup at the emptyStateText id.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirero.reraa17.R;

import o.ImageLoader;

public class EmptyStateBlockCreator extends NewBlockCreator<EmptyStateContent, EmptyStateBlockCreator.EmptyStateBLockViewHolder> {

    @Override
    public EmptyStateBlockCreator setupBlockView() {
        super.setupBlockView();
        if (!TextUtils.isEmpty(getBlockContent().getImageUrl())) {
            viewHolder.emptyStateImage.setVisibility(View.VISIBLE);
            // If loading fails, the image view is set to GONE, so a broken URL leaves no blank
            // space.
            ImageLoader.load(getBlockContent().getImageUrl(), viewHolder.emptyStateImage, new ImageLoader.ImageLoadingListener() {
                @Override
                public void onLoadingFailed(final Exception e) {
                    viewHolder.emptyStateImage.setVisibility(View.GONE);
                }
            });
        }
        // With an empty title, the text already in titleView is left untouched.
        if (!TextUtils.isEmpty(getBlockContent().getTitleText())) {
            viewHolder.titleView.setText(getBlockContent().getTitleText());
        }
        return this;
    }

    /**
     * Returns without calling super, so this block gets no theme styling at all.
     */
    @Override
    public BlockCreator themeBlockView() {
        return this;
    }

    public static class EmptyStateBLockViewHolder extends BlockCreator.BlockViewHolder {
        private final ImageView emptyStateImage;

        public EmptyStateBLockViewHolder(final ViewGroup itemView) {
            super(itemView);
            emptyStateImage = (ImageView) itemView.findViewById(R.id.emptyStateImage);
        }

        @Override
        protected int getBlockTitleId() {
            // The id the base holder uses to find the title view in this layout.
            return R.id.emptyStateText;
        }

    }
}
