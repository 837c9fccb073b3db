/*
 * Shows participants as rows in a RecyclerView. Each list item is a Pair of an id and a display
 * name. The list is diffed through an AsyncListDiffer. Binding a row loads a photo from a URL
 * built from the event's nodeUrl and eid plus "<id>-photo", and shows the name's initials if that
 * load fails. Tapping the row whose id equals store.event.pid opens that profile. Tapping any
 * other row opens a popup menu in a coroutine.
 */
package o

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.viewModelScope

import com.prirero.android.databinding.RowVideoCallPaxBinding

import kotlin.Pair

import kotlinx.coroutines.launch

class PaxAdapter(
    private val scopes: ParticipantActionsController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter reads only the differ's currentList. Every element must be a Pair<String,
     * String>, because the rest of the adapter casts to it.
     */
    val differ = AsyncListDiffer(this, DiffCallback())

    override fun getItemCount() = differ.currentList.size

    init {
        // Stable ids depend on getItemId, which returns the hash code of the pair's first element
        // widened to Long.
        setHasStableIds(true)
    }

    class PaxViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val binding = RowVideoCallPaxBinding.bind(v)

        companion object {
            fun onItemClick(event: PaxAdapter, item: Pair<String, String>, view: View) {
                with(event.scopes) {
                    if (store.event.pid == item.first) openProfile(item.first)
                    else viewModelScope.launch {
                        // The menu runs in the controller's viewModelScope, so it is cancelled
                        // when that ViewModel is cleared.
                        PopupMenuCoroutine(item.first, this@with, item.second, view).invoke()
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return (differ.currentList[position] as Pair<*, *>).first.hashCode().toLong()
    }

    class DiffCallback : DiffUtil.ItemCallback<Any>() {

        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Two items count as the same only when both id and name match, so a renamed
            // participant is treated as a removal plus an insertion.
            return ((oldItem as Pair<*, *>).first == (newItem as Pair<*, *>).first &&
                    oldItem.second == newItem.second)
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Because this delegates to areItemsTheSame, it always returns true for pairs DiffUtil
            // has already matched.
            return areItemsTheSame(oldItem, newItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(com.prirero.android.R.layout.row_video_call_pax, parent, false)
        return PaxViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PaxViewHolder).run {
            val item: Pair<String, String> =
                differ.currentList[position] as Pair<String, String>
            // The listener is set again on every bind so that it captures the item now at this
            // position.
            binding.root.setOnClickListener { PaxViewHolder.onItemClick(this@PaxAdapter, item, it) }
            // Recycled holders may still show initials from an earlier failed load, so the
            // initials view is hidden until this load fails.
            binding.paxNameImg.gone()
            val nodeUrl = this@PaxAdapter.scopes.store.event.nodeUrl
            val eid = this@PaxAdapter.scopes.store.event.eid
            val photoId = "${item.first}-photo"
            // The photo URL builder is resolved and invoked reflectively
            val imageUrl = try {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                (ClassResolver.resolve(
                    32 - Color.alpha(0),
                    if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1,
                    (Color.rgb(0, 0, 0) + 16777216).toChar()
                ) as Class<*>)
                    .getMethod(
                        "IconCompatParcelizer",
                        String::class.java, String::class.java, String::class.java, String::class.java
                    )
                    .invoke(null, nodeUrl, eid, photoId, "photo") as String
            } catch (t: Throwable) {
                // Exceptions thrown inside the invoked method come wrapped, so their cause is
                // rethrown when present; otherwise the original throwable is.
                throw t.cause ?: t
            }

            ImageLoader.load(
                imageUrl, binding.paxImg,
                listener = object : ImageLoader.LoadingListener {
                    override fun onLoadingFailed(e: Exception) {
                        super.onLoadingFailed(e)
                        binding.paxNameImg.show()
                        // On failure the initials of the display name replace the photo.
                        binding.paxNameImg.text = item.second.initials()
                    }
                }
            )
            binding.paxName.text = item.second
        }
    }
}
