/*
 * Wraps a downstream collector so that VideoCallFlow can filter an upstream flow.
 */
package o

import com.prirero.android.di.PictureInPictureActivities

import kotlinx.coroutines.flow.FlowCollector

// Passes on only VideoCall values to the wrapped collector
class VideoCallCollector(
    private val collector: FlowCollector<PictureInPictureActivities>
) : FlowCollector<PictureInPictureActivities> {

    override suspend fun emit(value: PictureInPictureActivities) {
        when (value) {
            // Forwarding suspends until the downstream collector has handled the value, so the
            // source waits for it.
            PictureInPictureActivities.VideoCall -> collector.emit(value)
            else -> Unit
        }
    }
}
