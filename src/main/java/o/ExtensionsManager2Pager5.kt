package o

class ExtensionsManager2Pager5(private val index: Int) : Function1<MeasurableItem,
        Int> {
    /**
     * ExtensionsManager2 uses this to take the largest child maximum intrinsic height.
     */
    override fun invoke(measurable: MeasurableItem): Int {
        return measurable.maxIntrinsicHeight(index)
    }
}
