/*
 * Binds a banner row of an agenda day into its view holder: it sets the title and subtitle, and
 * hides the subtitle when it has no text. The indicator call does nothing here.
 */
package com.prirero.android.models.agenda;

import android.text.TextUtils;
import android.view.View;

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter;

/** A banner row: a title with an optional subtitle, between the sessions. */
public class BannerAgendaRowInfo extends BaseAgendaRowInfo {
    private static final long serialVersionUID = 1L;

    @Override
    public void bindToViewHolder(AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder holder, int position, String simpleDayInfo) {
        // Holders of any other row type are left untouched, so a mismatched holder is skipped
        // rather than cast.
        if (holder instanceof AgendaDayRecyclerAdapter.BannerAgendaViewHolder) {
            AgendaDayRecyclerAdapter.BannerAgendaViewHolder banner = (AgendaDayRecyclerAdapter.BannerAgendaViewHolder) holder;
            banner.getTitle().setText(title);
            banner.getSubtitle().setText(subtitle);
            banner.getSubtitle().setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setIndicatorVisibility(boolean isVisible) {
    }
}
