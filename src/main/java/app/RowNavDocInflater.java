/*
 * Treats the inflater's document as a RowNavDoc, gives each row a plain empty View instead of
 * inflating a layout, and applies the document's row height when binding.
 */
package app;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.RowNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public class RowNavDocInflater extends RowInflater {
    public final RowNavDoc getNavDoc() {
        return (RowNavDoc) super.getDoc();
    }

    @Override
    protected View createView(int layoutResource, ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void bindRow(RowInflater.ViewHolder holder, BaseRowInfo item) {
        RowNavDoc navDoc = (RowNavDoc) super.getDoc();
        int height = navDoc.getRowHeight();
        // A height of zero or less leaves the layout params untouched. Otherwise the dp value is
        // converted to pixels and truncated to an int.
        if (height > 0) {
            float heightPx = Dimensions.dpToPx(height);
            holder.itemView.getLayoutParams().height = (int) heightPx;
        }
    }
}
