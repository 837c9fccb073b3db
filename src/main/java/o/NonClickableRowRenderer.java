package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import app.BaseRowInflater;

/**
 * Row renderer for info rows that need no navigation or popup:
 * the rendered row view is not clickable.
 */
public final class NonClickableRowRenderer extends BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo> {
    @Override // o.RowRenderer
    public final void bindRow(BaseRowInflater.RowViewHolder holder, BaseRowInfo rowInfo) {
        super.bindRow(holder, rowInfo);
        // This runs after the base binding, so any clickable state set there is overridden.
        holder.itemView.setClickable(false);
    }
}
