/*
 * Defines an element that resolves a value in a ComposeContext, plus a resolver that turns a list
 * of views into a future with a timeout. attachCompleter combines the views and schedules a
 * DelayedLayoutRunnable to fire after delayMillis. It then registers a CompletionTask on the
 * combined view, carrying the animated flag, the completer and the scheduled future.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

interface DelayedResolver : DefaultTextStyle.Element {

    fun resolve(context: ComposeContext, value: Any): Any

    class ScheduleResolver(
        val views: List<*>,
        val service: ScheduledExecutorService,
        val executor: Executor,
        val delayMillis: Long,
        animated: Boolean
    ): CallbackToFutureAdapter.Resolver<Any> {
        val animated = animated

        public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
            val view = FutureUtils.combineAll(views)
            // Runs the delayed check on the executor once delayMillis have passed
            val future = service.schedule(
                DelayedLayoutRunnable(
                    executor, view, completer, delayMillis),
                delayMillis,
                TimeUnit.MILLISECONDS
            )
            val notifyOnDrawn = SheetPositionListener(view)
            // If the completer's read is null, no SheetPositionListener is added.
            completer.read?.addListener(notifyOnDrawn, executor)
            FutureUtils.addCallback(
                view,
                CompletionTask(animated, completer, future),
                executor
            )
            // The adapter uses this return value as a debug label for the future.
            return "surfaceList"
        }
    }
}
