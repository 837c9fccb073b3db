/*
 * Holds one content function that is built at class load: ComposableContentRenderer is placed in a
 * KeyedLambdaHolder under a fixed key and returned by content().
 */
package o

object ContentSingletons {
    private var content: Function4<ContentScope, DpConverter, IDecodeProgressCallback, Int, Unit>

    init {
        val renderer = ComposableContentRenderer
        val lambda = KeyedLambdaHolder(-985541682, false)
        lambda.update(renderer)
        // The holder is cast through KeyedLambda to the four-argument function type.
        content = (lambda as KeyedLambda) as Function4<ContentScope, DpConverter, IDecodeProgressCallback, Int, Unit>
    }

    @JvmStatic
    fun content(): Function4<ContentScope, DpConverter, IDecodeProgressCallback, Int, Unit> = content
}
