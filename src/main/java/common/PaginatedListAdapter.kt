package common

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.BaseRowInflater
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

/**
 * The paginated list's rows, page by page: each row is inflated, bound and themed by the
 * document's row type (its inflater); a tap on a row goes to the listener.
 */
class PaginatedListAdapter(navDoc: DecoratedNavDoc) :
    PagingDataAdapter<BaseRowInfo, BaseRowInflater.RowViewHolder>(RowInfoDiff) {

    interface OnItemClickListener {
        fun onItemClick(info: BaseRowInfo?)
    }

    var listener: OnItemClickListener? = null

    @Suppress("UNCHECKED_CAST")
    private val inflater = navDoc.getInflater() as BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRowInflater.RowViewHolder =
        inflater.createViewHolder(inflater.inflateRow(parent))

    override fun onBindViewHolder(holder: BaseRowInflater.RowViewHolder, position: Int) {
        // A row of a page that is not loaded yet is null; it is bound once its page arrives.
        val info = getItem(position) ?: return
        inflater.bindRow(holder, info)
        inflater.applyTheme(holder, info)
        holder.itemView.setOnClickListener { listener?.onItemClick(info) }
    }

    /** Rows are the same when their documents' ids are; their contents when their infos print the same. */
    private object RowInfoDiff : DiffUtil.ItemCallback<BaseRowInfo>() {
        override fun areItemsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) =
            oldItem.rawData?.get("_id") == newItem.rawData?.get("_id")

        override fun areContentsTheSame(oldItem: BaseRowInfo, newItem: BaseRowInfo) =
            oldItem.toString() == newItem.toString()
    }
}
