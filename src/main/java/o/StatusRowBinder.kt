/*
 * Each bound status row subscribes a new SyncStatusObserver to the sync manager's syncing state.
 */
package o

import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import java.lang.ref.WeakReference

/**
 * Row binder displaying sync status information.
 */
class StatusRowBinder : RowBinder<RowBinder.RowViewHolder, BaseRowInfo>() {
    override fun bindRow(view: RowBinder.RowViewHolder, rowInfo: BaseRowInfo) {
        super.bindRow(view, rowInfo)

        // The view is held weakly so the long-lived observer does not keep the row alive.
        val viewRef = WeakReference(view.itemView as ViewGroup)
        val liveData: LiveData<Boolean> = SyncServices.syncManager().syncingState()
        // observeForever ignores lifecycles, so the observer stays registered until it removes
        // itself after the view is gone.
        liveData.observeForever(SyncStatusObserver(viewRef, liveData, this, rowInfo))
    }
}
