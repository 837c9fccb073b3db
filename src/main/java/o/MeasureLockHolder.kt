package o

object MeasureLockHolder {

    /**
     * Single shared monitor returned by lock(), so every caller that synchronizes on it contends
     * for the same lock.
     */
    private val lockObject = Any()

    @JvmStatic
    fun lock() = lockObject

    @JvmStatic
    fun wrap(
        childLockKey: MeasureSource<*>,
        parentLockKey: MeasureTarget
    ): MeasureOwner = MeasureWidthAdapter(parentLockKey, childLockKey)

    // Adds the value to the collection stored under the key, creating and storing one if there is none yet
    @JvmStatic
    fun addTo(binding: LazyColumnBinding, view: Any, width: Any?) {
        if (binding.indexOf(view) >= 0) {
            val index = binding.indexOf(view)
            // If the key is present but its stored value is null, the width is silently dropped.
            val adapter = if (index >= 0) binding.values[index] as PlacementAnimationInfo<Any?>? else null
            adapter?.let {
                it.add(width)

            }
        } else {
            binding.put(view, PlacementAnimationInfo<Any?>().apply { add(width) })

        }

    }

}
