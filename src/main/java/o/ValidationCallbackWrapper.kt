/*
 * Adapts a two-argument callback to a one-argument function. Each call passes p together with a
 * FloatBitsHelper built from positionDelta(p, false).
 */
package o

import coil.memory.MemoryCache

internal class ValidationCallbackWrapper(
        val `$callback`: (MemoryCache.Key.AudioAttributesCompatParcelizer, FloatBitsHelper) -> Unit
) : Function1<MemoryCache.Key.AudioAttributesCompatParcelizer, Unit> {

    override operator fun invoke(p: MemoryCache.Key.AudioAttributesCompatParcelizer) {
        this.`$callback`(p, FloatBitsHelper(
                positionDelta(p, false)))
        // Both flags are set only after the callback returns.
        p.IconCompatParcelizer.write = true
        p.IconCompatParcelizer.RemoteActionCompatParcelizer = true
    }
}
