package o

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import java.util.concurrent.atomic.AtomicReference

class TextInputController(val inputService: `ComposableLambdaImpl$invoke$7`) {
    val currentSession: AtomicReference<recoverFocusFromState> = AtomicReference()

    /**
     * Starts input on [inputService] and stores the new session as the current one.
     */
    fun startInput(
        value: `SaveableStateHolderImpl$Companion$Saver$2`,
        options: `ComposableLambdaImpl$invoke$16`,
        onEditCommands: (List<`ComposableLambdaImpl$invoke$10`>) -> Unit,
        onAction: (`ComposableLambdaImpl$invoke$15`) -> Unit
    ): recoverFocusFromState {
        // The service starts before the session is created, so the returned session always follows
        // a started input.
        inputService.write(value, options, onEditCommands, onAction)
        val session = recoverFocusFromState(this, inputService)
        // set replaces any earlier session, and other threads read the newest one through the
        // AtomicReference.
        currentSession.set(session)
        return session
    }

    companion object {

        /**
         * Creates the animator that will reveal the [addFlags].
         *
         * @param circularRevealScrim the [addFlags] to be revealed
         * @param x the x coordinate of the reveal's center
         * @param y the y coordinate of the reveal's center
         * @param endRadius the radius the reveal grows to
         */
        @JvmStatic
        fun createRevealAnimator(
                circularRevealScrim: addFlags,
                x: Float,
                y: Float,
                endRadius: Float
        ): Animator {
            val revealAnimator = ObjectAnimator.ofObject(
                    circularRevealScrim,
                    addFlags.read.IconCompatParcelizer,
                    addFlags.IconCompatParcelizer.read,
                    addFlags.RemoteActionCompatParcelizer(x, y, endRadius)
            )

            // From Lollipop on, the property animator is combined with a platform circular reveal;
            // older versions get the property animator alone.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Precondition: the reveal info must be non-null here, or IllegalStateException is
                // thrown.
                val revealInfo = circularRevealScrim.AudioAttributesCompatParcelizer()
                        ?: throw IllegalStateException(
                                "Caller must set a non-null RevealInfo before calling this.")

                // The reveal grows from the current radius rather than from zero.
                val startRadius = revealInfo.IconCompatParcelizer
                val circularRevealAnimator =
                        ViewAnimationUtils.createCircularReveal(
                                circularRevealScrim as View, x.toInt(), y.toInt(), startRadius, endRadius)
                val revealSet = AnimatorSet()
                // Both animators run at once, so the radius property and the clip stay in step.
                revealSet.playTogether(revealAnimator, circularRevealAnimator)
                revealSet
            } else {
                revealAnimator
            }
        }
    }
}
