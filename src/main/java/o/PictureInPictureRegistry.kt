package o

import com.prirero.android.di.PictureInPictureActivities

/** The activities that may go to picture-in-picture, as the player screens register them. */
class PictureInPictureRegistry {
    var activities: Set<PictureInPictureActivities> = emptySet()
        private set

    fun register(values: Array<PictureInPictureActivities>) {
        activities = activities + values
    }
}
