/*
 * Callable action that ignores its PictureInPictureActivities argument and runs
 * completion.onComplete().
 */
package o

import com.prirero.android.di.PictureInPictureActivities

internal class SessionCompletionAction(private val completion: SessionCompletion) {

    suspend operator fun invoke(ignored: PictureInPictureActivities) {
        completion.onComplete()
    }
}
