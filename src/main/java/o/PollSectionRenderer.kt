/*
 * Wraps a captured call to Polling.pollAnswers so it can be invoked with only a composer and an
 * int.
 */
package o

class PollSectionRenderer(
    private val limit: PollLimitHolder,
    private val strings: StringSource,
    private val style: PollStyle,
    private val selectedIds: List<String>,
    private val changed: Int,
) : Function2<`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    /**
     * The int argument is ignored, and only the captured changed flags reach pollAnswers.
     */
    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, ignored: Int) {
        // bit 0 forces recomposition
        Polling.pollAnswers(
            limit,
            strings,
            style,
            selectedIds,
            composer,
            changed or 1,
        )
    }
}
