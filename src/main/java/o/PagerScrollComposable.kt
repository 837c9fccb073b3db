/*
 * Draws the page's icon through a painter, tinted with the config colour. When the flag bits
 * masked by 11 equal 2 and the composer is skipping, it skips the group instead.
 */
package o

internal class PagerScrollComposable(
    private val page: PagerPage,
    private val config: PagerConfig,
) : (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {
    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, flags: Int) {
        if (((flags and 11) != 2) || (!composer.isSkipping())) {
            ScrollAnimator.icon(
                MeasureSpecProvider.painter(page.icon, composer),
                null,
                null,
                config.color,
                composer,
                56,
                4,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
