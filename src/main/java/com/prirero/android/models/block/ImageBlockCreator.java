/*
 * Binds an image block: renders the content description and image URI through optionalRender, then
 * loads the image into a RoundedImageView. Theming applies the "image_view" style from the block
 * directives on top of the base theming.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.reraa17.R;

import com.makeramen.roundedimageview.RoundedImageView;

import o.ImageLoader;

public class ImageBlockCreator extends OldBlockCreator<ImageContent, ImageBlockCreator.ImageBlockViewHolder>  {

    @Override
    public ImageBlockCreator setupBlockView() {
        super.setupBlockView();

        // The description is rendered on every bind, even when no image URI is present.
        viewHolder.imageView.setContentDescription(optionalRender(getBlockContent().getContentDescription()));
        final String uri = optionalRender(getBlockContent().getImageUri());
        // Loading is skipped when the rendered URI is null or empty, so the view keeps whatever
        // drawable it had before.
        if (!TextUtils.isEmpty(uri))
            ImageLoader.displayImage(uri, viewHolder.imageView);
        return this;
    }

    @Override
    public ImageBlockCreator themeBlockView() {
        super.themeBlockView();

        final JsonNode blockDirectives = getBlockDirectives();

        // The style is looked up under the "image_view" key of this block's directives.
        Themer.applyImageStyle("image_view", viewHolder.imageView, blockDirectives);

        return this;
    }


    public static class ImageBlockViewHolder extends BlockCreator.BlockViewHolder {

        /**
         * The view found by the block_image id must be a RoundedImageView, or the cast in the
         * constructor throws.
         */
        final RoundedImageView imageView;

        public ImageBlockViewHolder(final ViewGroup itemView) {
            super(itemView);
            imageView = (RoundedImageView) itemView.findViewById(R.id.block_image);
        }

    }
}
