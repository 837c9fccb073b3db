/*
 * Fallback row inflater that logs an error for a row it cannot handle, then still defers binding
 * and inflation to the base inflater.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import app.BaseRowInflater;

public final class UnknownRowRenderer extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {
    @Override
    public final void bindRow( BaseRowInflater.RowViewHolder itemView,
                                              BaseRowInfo rowInfo) {
        VitalLogger.error("UnknownRowRenderer", "Unable to setup the row for navDoc: " + this.getNavDoc() + ", Unknown row type" + this.getNavDoc().getRowRenderType());
        super.bindRow(itemView, rowInfo);
    }

    @Override
    protected final View inflate(int layoutId,
                                                           ViewGroup parent) {
        VitalLogger.error("UnknownRowRenderer", "Unable to inflation the row, layout id: : " + layoutId);
        // Logging does not stop inflation; the base class result is returned as is.
        return super.inflate(layoutId, parent);
    }
}
