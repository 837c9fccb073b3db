/*
 * Maps each kind of agenda row to a view-type int for the RecyclerView adapter, a view holder
 * class and a layout, and builds holders for the adapter. A row's type string is resolved through
 * fromTypeString, the adapter gets its int from getViewType, and fromViewType turns that int back
 * into the constant whose createViewHolder is then called.
 */
package com.prirero.android.models.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter;

import o.ErrorReporter;

public enum AgendaRowType {
    REGULAR("regular", AgendaDayRecyclerAdapter.RegularAgendaViewHolder.class, 2131624360, 0x01),
    MASTER("master", AgendaDayRecyclerAdapter.MasterAgendaViewHolder.class, 2131624359, 0x02),
    BANNER("banner", AgendaDayRecyclerAdapter.BannerAgendaViewHolder.class, 2131624353, 0x03);

    private String typeString;
    private Class<? extends AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder> viewHolderClass;
    private int layoutResource;
    private int viewType;

    AgendaRowType(String typeString, Class<? extends AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder> viewHolderClass, int layoutResource, int viewType) {
        this.typeString = typeString;
        this.viewHolderClass = viewHolderClass;
        this.layoutResource = layoutResource;
        this.viewType = viewType;
    }

    /**
     * The match ignores case, so "Banner" yields BANNER; a null or unmatched string falls back to
     * REGULAR, because equalsIgnoreCase(null) is false.
     */
    public final static AgendaRowType fromTypeString(String typeString) {
        for(final AgendaRowType type : AgendaRowType.values()) {
            if(type.typeString.equalsIgnoreCase(typeString))
                return type;
        }
        return REGULAR;
    }

    /**
     * Any int not listed, such as 0x07, also resolves to REGULAR.
     */
    public final static AgendaRowType fromViewType(int viewType) {
        for(final AgendaRowType type : AgendaRowType.values()) {
            if(type.viewType == viewType)
                return type;
        }
        return REGULAR;
    }

    public final int getViewType() {
        return viewType;
    }

    /**
     * The view is inflated unattached, with attachToRoot false, and the holder class needs a
     * public constructor taking one View. Any reflection failure is reported and null is returned,
     * so callers must handle a null holder.
     */
    public final AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder createViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(layoutResource, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(itemView);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return null;
    }

}
