package o

import kotlin.jvm.functions.Function3

object UnmuteContent {
    // Unmute prompt content, wrapped once under a fixed composition key
    val content: Function3<RowContentScope, ComposerHandle, Int, Unit>

    /**
     * Built once when the object initialises, so every use shares one wrapper.
     */
    init {
        val lambda = TrackedLambda(738741264, false)
        lambda.update(UnmuteIconComposable)
        @Suppress("UNCHECKED_CAST")
        content = lambda as Function3<RowContentScope, ComposerHandle, Int, Unit>
    }
}
