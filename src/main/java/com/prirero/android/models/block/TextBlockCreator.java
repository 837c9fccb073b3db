/*
 * Fills a text block's views from TextContent and trims its texts to fit. setupBlockView shows or
 * hides the subtitle, body and side images from the rendered content and starts image loads.
 * themeBlockView applies the block directives and then calls setTextViewsLines, which measures
 * after layout and cuts line counts until the text fits the block height. adjustViewHeight scales
 * the first child's height for elevated blocks taller than single height. TextBlockViewHolder
 * looks the views up once by id.
 */
package com.prirero.android.models.block;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.Themer;
import com.prirero.reraa17.R;

import com.makeramen.roundedimageview.RoundedImageView;

import o.ImageLoader;

public class TextBlockCreator extends OldBlockCreator<TextContent, TextBlockCreator.TextBlockViewHolder> {
    @Override
    public TextBlockCreator setupBlockView() {
        super.setupBlockView();

        // A null or empty subtitle sets the view to GONE so it takes no space; a recycled holder
        // is made VISIBLE again in the else branch.
        if (TextUtils.isEmpty(getBlockContent().getSubtitleText())) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        } else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(optionalRender(getBlockContent().getSubtitleText()));
        }

        if (TextUtils.isEmpty(getBlockContent().getBodyText())) {
            viewHolder.bodyView.setVisibility(View.GONE);
        } else {
            viewHolder.bodyView.setVisibility(View.VISIBLE);
            viewHolder.bodyView.setText(optionalRender(getBlockContent().getBodyText()));
        }

        // The accessibility click delegate is attached only when the block has actions.
        if (getActions() != null) {
            viewHolder.textsLayout.setAccessibilityDelegate(accessibilityClickDelegate);
        }

        // Unlike the side images, the title image has no visibility toggle; it is only loaded when
        // a URI is present.
        if (getBlockContent().getTitleImageUri() != null) {
            ImageLoader.load(optionalRender(getBlockContent().getTitleImageUri()), viewHolder.titleImageView);
        }

        if (getBlockContent().getLeftImageUri() != null) {
            // Rendering can turn a non-null URI into an empty string, so the rendered value is
            // checked again before loading.
            String squarePicture = optionalRender(getBlockContent().getLeftImageUri());
            if (!TextUtils.isEmpty(squarePicture)) {
                viewHolder.leftImageView.setVisibility(View.VISIBLE);
                ImageLoader.load(squarePicture, viewHolder.leftImageView);
            } else {
                viewHolder.leftImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.leftImageView.setVisibility(View.GONE);
        }

        if (getBlockContent().getRightImageUri() != null) {
            // Same rule as the left image: hidden when the URI is null or renders to empty.
            String squarePicture = optionalRender(getBlockContent().getRightImageUri());
            if (!TextUtils.isEmpty(squarePicture)) {
                viewHolder.rightImageView.setVisibility(View.VISIBLE);
                ImageLoader.load(squarePicture, viewHolder.rightImageView);
            } else {
                viewHolder.rightImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightImageView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Clears min and max lines first so getLineCount reports the full text. The measuring then
     * runs in a posted Runnable, after layout has produced line counts and the block height.
     */
    private void setTextViewsLines() {
        viewHolder.titleView.setMinLines(0);
        viewHolder.titleView.setMaxLines(Integer.MAX_VALUE);
        viewHolder.subtitleView.setMinLines(0);
        viewHolder.subtitleView.setMaxLines(Integer.MAX_VALUE);
        viewHolder.bodyView.setMinLines(0);
        viewHolder.bodyView.setMaxLines(Integer.MAX_VALUE);
        viewHolder.getBlockView().post(() -> {
            float titleTextSize = viewHolder.titleView.getTextSize();
            float subtitleTextSize = viewHolder.subtitleView.getTextSize();
            float bodyTextSize = viewHolder.bodyView.getTextSize();
            int titleLines = viewHolder.titleView.getLineCount();
            int subtitleLines = viewHolder.subtitleView.getLineCount();
            int bodyLines = viewHolder.bodyView.getLineCount();
            float textHeight = titleLines * titleTextSize + subtitleLines * subtitleTextSize + bodyLines * bodyTextSize;
            // The whole block height is the budget the three texts must fit into once padding is
            // removed.
            float failsafeBlockHeight = viewHolder.getBlockView().getHeight();
            // Blocks other than single height reserve 1.4 times as much padding.
            float dpCofficientLines = isSingleHeightBlock() ? 1 : 1.4f;
            // Example: paddingStart 4 gives 4 * 8 * 1 = 32 for a single block and 44.8 otherwise.
            float padding = viewHolder.titleView.getPaddingStart() * 8 * dpCofficientLines;
            int titleMaxLines = titleLines;
            int subtitleMaxLines = subtitleLines;
            int bodyMaxLines = bodyLines;

            // Drop lines from body first, then subtitle, then title until the text fits
            while (textHeight > failsafeBlockHeight - padding) {
                // Example: height 300 with padding 40 leaves 260; title 2 lines at 40, subtitle 1
                // at 30, body 6 at 30 makes 290, so one body line is dropped and 260 fits.
                if (bodyMaxLines > 1) {
                    bodyMaxLines--;
                    textHeight -= bodyTextSize;
                } else if (subtitleMaxLines > 1) {
                    subtitleMaxLines--;
                    textHeight -= subtitleTextSize;
                } else if (titleMaxLines > 1) {
                    titleMaxLines--;
                    textHeight -= titleTextSize;
                } else {
                    // Every view is down to one line, or had none, so the loop stops even if the
                    // text is still too tall.
                    break;
                }
            }

            // Only views whose count changed get a fixed line count and an end ellipsis; the
            // others keep the unlimited settings set above.
            if (titleLines != titleMaxLines) {
                viewHolder.titleView.setLines(titleMaxLines);
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (subtitleLines != subtitleMaxLines) {
                viewHolder.subtitleView.setLines(subtitleMaxLines);
                viewHolder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (bodyLines != bodyMaxLines) {
                viewHolder.bodyView.setLines(bodyMaxLines);
                viewHolder.bodyView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    @Override
    public BlockCreator adjustViewHeight() {
        super.adjustViewHeight();

        // Single-height blocks and blocks that are not elevated keep the height set by the
        // superclass.
        if (elevated && getViewHeight() != BlockInfo.UiInfo.Height.SINGLE) {
            ViewGroup.MarginLayoutParams blockLayoutParams =
                    ((ViewGroup.MarginLayoutParams) viewHolder.getBlockView().getChildAt(0).getLayoutParams());

            int marginSize = (int) (viewHolder.itemView.getContext().getResources().getDimension(2131165289));
            int heightMultiplier = getViewHeight().getHeightMultiplier();
            blockLayoutParams.height *= heightMultiplier;
            blockLayoutParams.height += (marginSize / 2) * 2 * (heightMultiplier - 1);
        }

        return this;
    }

    @Override
    public TextBlockCreator themeBlockView() {
        // Styles are applied before setTextViewsLines so the line fitting measures the themed text
        // sizes.
        super.themeBlockView();
        JsonNode blockDirectives = getBlockDirectives();
        Themer.applyTextStyle("subtitle", viewHolder.subtitleView, blockDirectives, null);
        Themer.applyTextStyle("body", viewHolder.bodyView, blockDirectives, null);
        Themer.applyImageStyle("title_image", viewHolder.titleImageView, blockDirectives);
        Themer.applyImageStyle("left_image_view", viewHolder.leftImageView, blockDirectives);
        Themer.applyImageStyle("right_image_view", viewHolder.rightImageView, blockDirectives);
        Themer.applyBackground("side_tag_view", viewHolder.colouredSideTagView, blockDirectives, null);
        setTextViewsLines();
        return this;
    }

    /**
     * findViewById returns null for any id absent from the inflated layout, and the creator
     * methods above would then fail on that view.
     */
    public static class TextBlockViewHolder extends BlockViewHolder {
        final TextView subtitleView;
        final TextView bodyView;
        final ImageView titleImageView;
        final RoundedImageView leftImageView;
        final RoundedImageView rightImageView;
        final View colouredSideTagView;
        final LinearLayout textsLayout;

        public TextBlockViewHolder(ViewGroup view) {
            super(view);
            subtitleView = view.findViewById(R.id.block_subtitle);
            bodyView = view.findViewById(R.id.block_body);
            titleImageView = view.findViewById(R.id.block_title_image);
            leftImageView = view.findViewById(R.id.block_left_image);
            rightImageView = view.findViewById(R.id.block_right_image);
            colouredSideTagView = view.findViewById(R.id.coloured_side_tag);
            textsLayout = view.findViewById(R.id.llTexts);
        }
    }
}
