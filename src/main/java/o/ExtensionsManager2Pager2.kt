package o

class ExtensionsManager2Pager2(private val index: Int) : Function1<MeasurableItem,
        Int> {
    /**
     * ExtensionsManager2 uses this to take the largest child minimum intrinsic height.
     */
    override fun invoke(measurable: MeasurableItem): Int {
        return measurable.minIntrinsicHeight(index)
    }
}
