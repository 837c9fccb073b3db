/*
 * Lays out a CoordinatorLayout child and then moves it vertically through a ViewOffsetHelper
 * created on the first layout. An offset requested before that layout is held in pendingOffset and
 * applied once the helper exists.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class OffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
	private ViewOffsetHelper offsetHelper;
	private int pendingOffset = 0;

	public OffsetBehavior() {
	}

	public OffsetBehavior(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V v, int n) {
		layoutChild(coordinatorLayout, v, n);
		if (this.offsetHelper == null) {
			this.offsetHelper = new ViewOffsetHelper(v);
		}
		ViewOffsetHelper helper = this.offsetHelper;
		// The fresh layout position becomes the baseline before updateOffsets runs, so the stored
		// offset stays relative to wherever layout placed the view.
		helper.layoutTop = helper.view.getTop();
		helper.layoutLeft = helper.view.getLeft();
		this.offsetHelper.updateOffsets();
		int offset = this.pendingOffset;
		if (offset != 0) {
			ViewOffsetHelper pending = this.offsetHelper;
			if (pending.verticalOffsetEnabled && pending.offsetTop != offset) {
				pending.offsetTop = offset;
				pending.updateOffsets();
			}
			// The pending value is cleared even when vertical offsets are disabled, so it is
			// applied at most once.
			this.pendingOffset = 0;
		}
		return true;
	}

	protected void layoutChild(CoordinatorLayout coordinatorLayout, V v, int n) {
		coordinatorLayout.onLayoutChild(v, n);
	}

	/**
	 * Returns true only when the offset actually changed. Before the first layout it stores the
	 * value and returns false.
	 */
	public boolean setTopAndBottomOffset(int n) {
		ViewOffsetHelper helper = this.offsetHelper;
		if (helper != null) {
			if (helper.verticalOffsetEnabled && helper.offsetTop != n) {
				helper.offsetTop = n;
				helper.updateOffsets();
				return true;
			}
			return false;
		}
		this.pendingOffset = n;
		return false;
	}

	public int getTopAndBottomOffset() {
		// Reports 0 before the first layout, even while a pending offset is stored.
		return this.offsetHelper != null ? this.offsetHelper.offsetTop : 0;
	}

}
