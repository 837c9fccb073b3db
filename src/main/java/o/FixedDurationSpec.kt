/*
 * Extends a duration spec with read and write counts. It nests a resolver that starts a metering
 * task for a CallbackToFutureAdapter future, and static helpers that resolve a value or derive a
 * duration from the two counts.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter

interface FixedDurationSpec<V: ValueVector>: DurationSpec<V> {
    fun readCount(): Int
    fun writeCount(): Int

    class Completer : CallbackToFutureAdapter.Resolver<Any?> {
        @JvmField
        var owner: MeteringControl? = null

        @JvmField
        var helper: AppCompatTextHelper? = null

        constructor(owner: MeteringControl?, helper: AppCompatTextHelper?) {
            this.owner = owner
            this.helper = helper
        }

        constructor()

        /**
         * The owner must be set first, because the no-argument constructor leaves it null and the
         * !! would throw. The returned string serves as the future's description.
         */
        override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
            val owner = this.owner!!
            val runnable: Runnable = DurationSpec.MeteringTask(owner, completer, helper)
            owner.callbackExecutor.execute(runnable)
            return "startFocusAndMetering"
        }

        companion object {
            /**
             * Delegates to the shared default resolver and casts the result back to V.
             */
            @JvmStatic
            @Suppress("UNCHECKED_CAST")
            fun <V : ValueVector> getTicks(
                count: FixedDurationSpec<V>,
                initialValue: V,
                targetValue: V,
                initialVelocity: V
            ): V =
                BaseSpec.Defaults.resolve(count, initialValue, targetValue, initialVelocity) as V

            /**
             * For example, read 200 and write 100 give 300 × 1,000,000 = 300,000,000.
             */
            @JvmStatic
            @Suppress("UNUSED_PARAMETER")
            fun <V : ValueVector> durationNanos(
                count: FixedDurationSpec<V>,
                initialValue: V,
                targetValue: V,
                initialVelocity: V
            ) = (count.writeCount() + count.readCount()) * 1000000L
        }
    }
}
