package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class UnknownRowRenderer extends RowRenderer {
    @Override
    public final void bindRow( RowAdapter.RowHolder itemView,
                                              BaseRowInfo rowInfo) {
        // Logs the unrecognised render type, then still defers to the base binding instead of
        // failing.
        ErrorLogger.log("Unable to setup the row for navDoc: " + this.getNavDoc() + ", Unknown row type" + this.getNavDoc().getRowRenderType());
        super.bindRow(itemView, rowInfo);
    }

    @Override
    protected final View inflateView(int layoutId,
                                                           ViewGroup parent) {
        // Logs the layout id, then still inflates through the base class.
        ErrorLogger.log("Unable to inflation the row, layout id: : " + layoutId);
        return super.inflateView(layoutId, parent);
    }
}
