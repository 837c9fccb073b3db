/*
 * Adapts an ExecutorService into a Runnable that calls release on it. Its companion builds
 * computed height modifiers from the shared LazyRowBinding instance, and runs content inside a
 * recorder group with provided values, registering itself to run again on restart.
 */
package o

import java.util.concurrent.ExecutorService

class ExecutorTask(@JvmField val executor: ExecutorService) : Runnable {
    companion object {
        @JvmStatic
        fun computed(calculation: () -> Any?): WrapHeightModifier =
            ComputedWrapHeightModifier(LazyRowBinding.instance!! as SizeInspectorInfo, calculation) as WrapHeightModifier

        @JvmStatic
        fun provideContent(
            values: Array<out WrapSizeModifier<*>>,
            content: (GroupRecorder, Int) -> Unit,
            composer: GroupRecorder?,
            changed: Int
        ) {
            val recorder = composer!!.startGroup(-1390796515)
            val tracer = CompositionTracing.tracer
            if (tracer != null && tracer.isEnabled()) {
                // Trace marker for this call site; the check never fails
                checkNotNull("androidx.compose.runtime.CompositionLocalProvider (CompositionLocal.kt:225)")
            }
            recorder.provide(values)
            // The content gets changed shifted right by three and masked with 0xe; for example, 22
            // gives 2.
            content(recorder, changed shr 3 and 0xe)

            recorder.shouldExecute()
            recorder.restartScope()?.let {
                // On restart the scope calls this again with a copy of values and with changed
                // ored with 1.
                it.updateScope { nextComposer, _ ->
                    ExecutorTask.provideContent(values.copyOf(), content, nextComposer, changed or 1)
                }
            }
        }
    }

    override fun run() {
        executor.release()
    }
}
