/*
 * Wraps an upstream flow so that each collection runs it through LiveSessionOnlyCollector.
 */
package o

import com.prirero.android.di.PictureInPictureActivities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *  collects only the live session actions
 */
internal class LiveSessionOnlyFlow(
  private val flow: Flow<PictureInPictureActivities>,
) : Flow<PictureInPictureActivities> {
  override suspend fun collect(collector: FlowCollector<PictureInPictureActivities>) {
    // Each collect call collects the upstream flow again, so a cold upstream restarts for every
    // collector.
    flow.collect(LiveSessionOnlyCollector(collector))
  }
}
