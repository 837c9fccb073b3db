package o

class ExtensionsManager2Pager4(private val index: Int) : Function1<MeasurableItem,
        Int> {
    /**
     * ExtensionsManager2 uses this to take the largest child maximum intrinsic width.
     */
    override fun invoke(measurable: MeasurableItem): Int {
        return measurable.maxIntrinsicWidth(index)
    }
}
