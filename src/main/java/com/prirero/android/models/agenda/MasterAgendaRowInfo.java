/*
 * Binds a heading row of an agenda day: only its title goes into the holder, and only when the
 * holder is a master-row holder. Indicator changes are ignored.
 */
package com.prirero.android.models.agenda;

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter;

/** A heading row ("master") that groups the sessions under it. */
public class MasterAgendaRowInfo extends BaseAgendaRowInfo {
    private static final long serialVersionUID = 1L;

    @Override
    public void bindToViewHolder(AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder holder, int position, String simpleDayInfo) {
        if (holder instanceof AgendaDayRecyclerAdapter.MasterAgendaViewHolder) {
            ((AgendaDayRecyclerAdapter.MasterAgendaViewHolder) holder).getTitle().setText(title);
        }
    }

    /**
     * Does nothing, whatever isVisible is.
     */
    @Override
    public void setIndicatorVisibility(boolean isVisible) {
    }
}
