/*
 * Flow that yields only VideoCall values. Each collect runs the source once through a
 * VideoCallCollector filter.
 */
package o

import com.prirero.android.di.PictureInPictureActivities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoCallFlow(
    private val source: Flow<PictureInPictureActivities>
) : Flow<PictureInPictureActivities> {

    override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) {
        // Nothing is buffered, so values reach the collector in source order.
        source.collect(VideoCallCollector(collector))
    }
}
