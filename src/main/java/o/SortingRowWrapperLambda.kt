/*
 * Recomposition entry that calls SortingRow again with the state, boolean and flags it captured.
 */
package o

class SortingRowWrapperLambda(
    private val timing: QuestionsState,
    private val flag: Boolean,
    private val flags: Int,
) : (UiComposer, Int) -> Unit {
    /**
     * The incoming changed value is ignored; the stored flags are passed with bit 0 set.
     */
    override fun invoke(
        composer: UiComposer,
        changed: Int,
    ) {
        // re-runs SortingRow when its scope is recomposed
        QuestionsComposables.SortingRow(
            this.timing,
            this.flag,
            composer,
            this.flags or 1,
        )
    }
}
