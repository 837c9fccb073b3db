/*
 * Adapter for load-status rows. It shows the holder's progress view only while the state is
 * LoadStatus.Loading.
 */
package o

import android.view.ViewGroup

import kotlin.Unit

class PopupItemAdapter private constructor(retry: (() -> Unit)?) : StatusAdapter<PopupItemViewHolder>() {

    /**
     * The byte is ignored; both public constructors pass a null retry.
     */
    constructor(marker: Byte) : this(null)

    constructor() : this(0.toByte())

    override fun onCreateStatusHolder(parent: ViewGroup, state: LoadStatus): PopupItemViewHolder =
        PopupItemViewHolder(parent)

    override fun onBindStatusHolder(holder: PopupItemViewHolder, state: LoadStatus) {
        ViewUtils.setVisible(holder.progressView, state is LoadStatus.Loading)
    }
}
