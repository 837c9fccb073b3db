/*
 * Filters PictureInPictureActivities emissions one at a time, keeping the upstream order.
 */
package o

import com.prirero.android.di.PictureInPictureActivities

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Forwards only LiveSession values to the wrapped collector.
 */
internal class LiveSessionOnlyCollector(private val collector: FlowCollector<PictureInPictureActivities>) :
  FlowCollector<PictureInPictureActivities> {

  override suspend fun emit(value: PictureInPictureActivities) {
    // Other values return at once without reaching the wrapped collector, and nothing is buffered.
    if (PictureInPictureActivities.LiveSession == value) {
      collector.emit(value)
    }
  }
}
