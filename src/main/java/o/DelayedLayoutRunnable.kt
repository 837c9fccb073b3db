/*
 * Forwards a timeout check to an executor and attaches placement callbacks to a text style.
 * Running the runnable builds a MeasureTask.TimeoutCheck from its view, completer and delay, then
 * passes it to the executor, so the check runs there and not on the thread that called run.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

class DelayedLayoutRunnable(
    val executor: Executor,
    val view: DetachedView,
    val completer: CallbackToFutureAdapter.Completer<Any>,
    val delay: Long
) : Runnable {

    override fun run() {
        executor.execute(
            MeasureTask.TimeoutCheck(
                view,
                completer,
                delay
            )
        )
    }
    companion object {
        /**
         * With the feature flag on, onPlaced is registered under "onGloballyPositioned" in the
         * node scope's listeners; otherwise the fallback block is used.
         */
        fun attachListener(style: DefaultTextStyle, onPlaced: (ButtonPressState) -> Unit): DefaultTextStyle {
            return style.then(
                SheetLayoutAction(
                    onPlaced, if (FeatureFlags.isEnabled()) {
                        {
                            it.nodeScope.listeners += ListenerEntry("onGloballyPositioned", onPlaced)
                        }
                    } else {
                        FeatureFlags.fallback()
                    }
                )
            )
        }
    }
}
