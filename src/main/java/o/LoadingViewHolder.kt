/*
 * Holds a RecyclerView row inflated from row_loading_state without attaching it to the parent, and
 * exposes its progress bar through view binding.
 */
package o

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.R
import com.prirero.android.databinding.RowLoadingStateBinding

class LoadingViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder (LayoutInflater.from(parent.context).inflate(R.layout.row_loading_state, parent, false)){

    private val binding = RowLoadingStateBinding.bind(itemView)
    val progressBar: ProgressBar = binding.progressBar

}
