/*
 * Holds one shared composable lambda that wraps ComposableLambdaBody under a fixed key.
 */
package o

object MenuComposableSingletons {
    @JvmStatic
    var lambda1: Function4<SpanScope, DpConverter, UiComposer, Int, Unit> =
        ComposableLambdaHolder(683269486, false).also { it.update(ComposableLambdaBody) } as Function4<SpanScope, DpConverter, UiComposer, Int, Unit>
        private set
}
