package o

import com.prirero.android.di.PictureInPictureActivities

/** Calls the watcher's read for each received event. */
internal class ResetSessionLambda(private val session: LiveSessionWatcher) {

  /**
   * The event value is ignored, so every emission triggers one read.
   */
  suspend operator fun invoke(event: PictureInPictureActivities) {
    session.read()
  }
}
