/*
 * Runnable that starts a pending operation with a future completer. Its companion builds two
 * modifiers: a gesture input used only when enabled, and a focus chain that attaches the token,
 * then the change callback, then focusable.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter

class MagnifierRunnable(
    @JvmField val operation: PendingOperation,
    @JvmField val completer: CallbackToFutureAdapter.Completer<*>
) : Runnable {

    override fun run() {
        // Only starts the operation; completing or failing the completer is left to the operation.
        operation.start(completer)
    }

    companion object {
        @JvmStatic
        fun fetchRecommendations(
            modifier: ComposeModifier,
            observer: GestureObserver,
            enabled: Boolean
        ): ComposeModifier =
            if (enabled) modifier.gestureInput(observer) { observeGestures(this, observer) } else modifier

        @JvmStatic
        fun keyModifier(
            modifier: ComposeModifier,
            enabled: Boolean,
            focusToken: FocusRequestToken,
            interactionSource: Interactions.MutableSource?,
            onFocusChange: (FocusStatus) -> Unit
        ): ComposeModifier =
            Focusables.focusable(
                FocusChanges.onChanged(FocusRequests.attach(modifier, focusToken), onFocusChange),
                enabled,
                interactionSource
            )
    }
}
