/*
 * Folds change flags for the scope and the environment's value into the incoming mask c, then
 * either skips the group or forwards both, with fixed defaults, to ContentRendering.renderContent.
 */
package o

object ComposableContentRenderer : Function4<ContentScope, DpConverter, IDecodeProgressCallback, Int, Unit> {
    override operator fun invoke(
        rendered: ContentScope,
        environment: DpConverter,
        context: IDecodeProgressCallback,
        c: Int
    ) {
        val value = environment.value
        // When bits 0xe of c are clear, the scope's change state is not yet known, so it is
        // queried: 4 means changed and 2 means unchanged.
        val changedFlags = if ((c and 0xe) == 0) {
            (if (context.changed(rendered)) 4 else 2) or c
        } else {
            c
        }
        // The same scheme applies to value in bits 0x70: 32 means changed and 16 means unchanged.
        val flags = if ((c and 0x70) == 0) {
            changedFlags or (if (context.changedFloat(value)) 32 else 16)
        } else {
            changedFlags
        }
        // For example, c = 0x80 with both queries unchanged gives flags 0x92, so the skip path
        // runs.
        if (((flags and 0x2db) xor 0x92) == 0 && context.isSkipping()) {
            context.skipToGroupEnd()
        } else {
            ContentRendering.renderContent(
                rendered, value, null, false, false, false, 0L, 0L, null, 0.0f,
                false, 0.0f, context, (flags and 0xe) or (flags and 0x70), 0, 4092
            )
        }
    }
}
