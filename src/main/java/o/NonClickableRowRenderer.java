package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * Row renderer for info rows that need no navigation or popup:
 * the rendered row view is not clickable.
 */
public final class NonClickableRowRenderer extends InfoRowRenderer {
    @Override // o.RowRenderer
    public final void bindRow(RowRenderer.RowHolder holder, BaseRowInfo rowInfo) {
        super.bindRow(holder, rowInfo);
        // This runs after the base binding, so any clickable state set there is overridden.
        holder.itemView.setClickable(false);
    }
}
