/*
 * Three-argument callback that records the provider's resource timing with the given composer; the
 * first and third arguments play no part in the recording.
 */
package o

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

class TimingReportLambda(private val provider: ResourceProvider) :
    Lambda<Unit>(3), Function3<ExtensionsManagerLambda, ComposerHandle?, Any?, Unit> {
    override fun invoke(contextHolder: ExtensionsManagerLambda, composer: ComposerHandle?, y: Any?) {
        val tracer = TraceRegistry.tracer
        if (tracer != null && tracer.isTracing()) {
            Intrinsics.checkNotNullParameter(
                "com.example.android.ui.livestream.compose.composables.showWordCloud.<anonymous> (Polling.kt:166)",
                "",
            )
        }
        // Nothing is recorded when resourceTiming is null; otherwise its recorder and dispatch are
        // passed with a fixed zero last argument.
        provider.resourceTiming?.let { TimingRecorder.record(it.recorder, it.dispatch, composer, 0) }
    }
}
