package o

class ExtensionsManager2Pager1(private val index: Int) : Function1<MeasurableItem,
        Int> {
    /**
     * ExtensionsManager2 uses this to take the largest child minimum intrinsic width.
     */
    override fun invoke(measurable: MeasurableItem): Int {
        return measurable.minIntrinsicWidth(index)
    }
}
