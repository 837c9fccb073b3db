/*
 * Declares how a layout is measured: one call that produces a MeasureScope from a task, a content
 * holder and packed Long constraints, plus four per-index height and width queries. FutureRunnable
 * is a Runnable that waits on a holder's future and reports the outcome to a callback.
 */
package o

import java.util.concurrent.ExecutionException

interface ElevationMeasurer : DefaultTextStyle.Provider {

    fun measure(measurable: MeasureTask, content: DropdownMenuContentHolder, constraints: Long): MeasureScope


    fun measureHeight(
        scope: ElevationOverlayLocal,
        task: AbsoluteElevationLocal,
        index: Int,
    ): Int

    fun measureWidth(
        scope: ElevationOverlayLocal,
        task: AbsoluteElevationLocal,
        index: Int,
    ): Int


    fun minHeight(
        scope: ElevationOverlayLocal,
        task: AbsoluteElevationLocal,
        index: Int,
    ): Int

    fun minWidth(
        scope: ElevationOverlayLocal,
        task: AbsoluteElevationLocal,
        index: Int,
    ): Int

    class FutureRunnable(
        val holder: FutureHolder,
        val callback: FutureCallback,
    ) : Runnable {

        override fun run() {
            try {
                // get() runs on whatever thread executes run(). Only ExecutionException and
                // InterruptedException are routed to onFailure; any other exception from get or
                // onSuccess escapes run.
                callback.onSuccess(holder.future.get())
            } catch (e: ExecutionException) {
                callback.onFailure(e)
            } catch (e: InterruptedException) {
                callback.onFailure(e)
            }
        }
    }
}
