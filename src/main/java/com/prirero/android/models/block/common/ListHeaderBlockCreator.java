/*
 * Builds the list-header block: after the base setup, the subtitle is shown only when the content
 * has one, and both text views are themed with the Foreground1 contrast colour. The view holder
 * finds the subtitle view and gives the base class the id of the view that holds the title.
 */
package com.prirero.android.models.block.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.NewBlockCreator;
import com.prirero.reraa17.R;

public class ListHeaderBlockCreator extends NewBlockCreator<ListHeaderContent, ListHeaderBlockCreator.ListHeaderBlockViewHolder> {

    ListHeaderBlockCreator() {
    }

    @Override
    public ListHeaderBlockCreator setupBlockView() {
        super.setupBlockView();
        // TextUtils.isEmpty treats null and "" alike, so a missing subtitle is set to GONE and
        // takes no layout space instead of leaving an empty gap.
        if (!TextUtils.isEmpty(getBlockContent().getSubtitle())) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(getBlockContent().getSubtitle());
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public ListHeaderBlockCreator themeBlockView() {
        super.themeBlockView();
        // An empty NullNode is passed in place of the block directives, so no per-block directive
        // reaches the styling of these two views.
        Themer.applyTextStyle(null, viewHolder.subtitle, NullNode.getInstance(), ContrastModeColor.Foreground1);
        Themer.applyTextStyle(null, viewHolder.titleView, NullNode.getInstance(), ContrastModeColor.Foreground1);
        return this;
    }

    public static class ListHeaderBlockViewHolder extends BlockCreator.BlockViewHolder {

        TextView subtitle;

        public ListHeaderBlockViewHolder(ViewGroup blockView) {
            super(blockView);
            subtitle = blockView.findViewById(R.id.listHeaderSubtitle);

        }

        @Override
        public int getBlockTitleId() {
            return R.id.listHeaderTitle;
        }
    }
}
