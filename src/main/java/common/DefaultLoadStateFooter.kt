/*
 * A LoadStateAdapter whose single row is a full-width spinner. LoadStateAdapter's default rule
 * shows the row while loading or on error, and because binding does nothing, an error shows the
 * same spinner.
 */
package common

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

/** The footer of a paged list: a progress bar while the next page loads. */
class DefaultLoadStateFooter : LoadStateAdapter<DefaultLoadStateFooter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder =
        Holder(ProgressBar(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {}

    class Holder(view: ProgressBar) : RecyclerView.ViewHolder(view)
}
