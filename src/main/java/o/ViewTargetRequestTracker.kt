package o

import android.view.View
import coil.request.ViewTargetRequestDelegate
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewTargetRequestTracker(
    private val view: View
) : View.OnAttachStateChangeListener {
    private var pending: TrackedRequest? = null
    private var job: Job? = null
    var delegate: ViewTargetRequestDelegate? = null
    private var attached = false

    /**
     * Returns true if the [metric] is not being tracked.
     */
    fun isNew(metric: TrackedRequest): Boolean {
        return synchronized(this) {
            metric != pending
        }
    }

    /**
     * Track the [metric] and return the tracked request.
     */
    fun setRequest(metric: Deferred<out RequestResult>): TrackedRequest {
        return synchronized(this) {
            val pending = pending

            // Reuse needs a tracked request, permission from RequestChecks.canReuse(), and an
            // attach since the last reuse. Resetting attached means another reuse waits for the
            // next attach.
            if (pending != null && RequestChecks.canReuse() && attached) {
                // Reuse an existing metric.
                attached = false
                pending.deferred = metric
                pending
            } else {
                // Cancels a clear scheduled by dispose, so it cannot drop the delegate used by the
                // new request.
                job?.cancel()
                job = null

                // Create a new metric.
                val newMetric = TrackedRequest(view, metric)
                this.pending = newMetric
                newMetric
            }
        }
    }

    /**
     * Cancel any pending clear, then clear the current delegate on the main thread.
     */
    fun dispose() {
        synchronized(this) {
            job?.cancel()
            // Main.immediate runs the block at once when already on the main thread, and posts it
            // otherwise.
            job = GlobalScope.launch(Dispatchers.Main.immediate) {
                delegate?.read()
                delegate = null
            }
            pending = null
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        val delegate = delegate ?: return
        attached = true
        delegate.IconCompatParcelizer.read(delegate.RemoteActionCompatParcelizer)
    }

    override fun onViewDetachedFromWindow(v: View) {
        delegate?.read()
    }
}
