/*
 * Broadcasts PictureInPictureActivities values through a shared flow; publish sends the given
 * values in order, publishAll sends every enum value.
 */
package o

import com.prirero.android.di.PictureInPictureActivities
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class TimeProvider {

    private val events = MutableSharedFlow<PictureInPictureActivities>(
        extraBufferCapacity = 1
    )
    val activities: SharedFlow<PictureInPictureActivities> = events.asSharedFlow()

    fun publishAll() = emit(PictureInPictureActivities.values())

    fun publish(vararg activities: PictureInPictureActivities) = emit(activities)

    fun emit(activities: Array<out PictureInPictureActivities>) {
        activities.forEach {
            // Values emitted while no one collects, or while the single buffer slot still waits on
            // a slow collector, are dropped.
            events.tryEmit(it)
        }
    }
}
