/*
 * Runs the effect lambda on AudioAttributesCompatParcelizer and keeps its result, so
 * IconCompatParcelizer can call RemoteActionCompatParcelizer on that result once.
 */
package o

internal class EffectHandler(
    private val effect: isAdded.RemoteActionCompatParcelizer.() -> `IntrinsicSizeModifier$measure$1`
) : `SizeKt$createWrapContentWidthModifier$2` {
    private var handle: `IntrinsicSizeModifier$measure$1`? = null

    override fun AudioAttributesCompatParcelizer() {
        handle = IntrinsicSize.RemoteActionCompatParcelizer().effect()
    }

    override fun IconCompatParcelizer() {
        handle?.RemoteActionCompatParcelizer()
        // Clearing the handle makes a repeated IconCompatParcelizer call do nothing until
        // AudioAttributesCompatParcelizer runs again.
        handle = null
    }

    override fun RemoteActionCompatParcelizer() {}
}
