/*
 * Binds a list row that has a subtitle, an image on the right and a coloured side tag, on top of
 * the base block title. setupBlockView fills the subtitle and image, and themeBlockView styles the
 * three extra views from the block directives under the keys "subtitle", "right_image_view" and
 * "side_tag_view". It then hides an empty subtitle and centers the title vertically.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.reraa17.R;

import o.ImageLoader;

public class ListRowBlockCreator extends OldBlockCreator<ListRowBlockContent, ListRowBlockCreator.ListRowBlockViewHolder>  {

    @Override
    public ListRowBlockCreator setupBlockView() {
        super.setupBlockView();

        viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        // Forcing VISIBLE here undoes a GONE left on a reused holder by an earlier row.
        viewHolder.subtitleView.setVisibility(View.VISIBLE);
        // Unlike ImageBlockCreator, there is no empty check here; the rendered URI goes straight
        // to ImageLoader.
        ImageLoader.displayImage(optionalRender(getBlockContent().getRightImageUri()), viewHolder.rightImageView);

        return this;
    }

    @Override
    public ListRowBlockCreator themeBlockView() {
        super.themeBlockView();

        final JsonNode blockDirectives = getBlockDirectives();

        // Themes
        Themer.applyTextStyle("subtitle", viewHolder.subtitleView, blockDirectives, null);
        Themer.applyImageStyle("right_image_view", viewHolder.rightImageView, blockDirectives);
        // The side tag gets only a background from its directives, so it is held as a plain View.
        Themer.applyBackground("side_tag_view", viewHolder.colouredSideTagView, blockDirectives, null);

        // This check relies on setupBlockView having already set the subtitle text and shown the
        // subtitle again, so a reused holder shows it for a later row that has a subtitle.
        if (TextUtils.isEmpty(viewHolder.subtitleView.getText().toString())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        // Applied after the base theming, so it overrides any gravity set there.
        viewHolder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        return this;
    }


    public static class ListRowBlockViewHolder extends BlockCreator.BlockViewHolder {

        final TextView subtitleView;
        final ImageView rightImageView;
        final View colouredSideTagView;

        /**
         * Looks up the three extra views by id in the inflated row layout; the title is found by
         * the base holder.
         */
        public ListRowBlockViewHolder(final ViewGroup itemView) {
            super(itemView);

            subtitleView = (TextView) itemView.findViewById(R.id.block_subtitle);
            rightImageView = (ImageView) itemView.findViewById(R.id.block_right_image);
            colouredSideTagView = itemView.findViewById(R.id.coloured_side_tag);
        }
    }
}
