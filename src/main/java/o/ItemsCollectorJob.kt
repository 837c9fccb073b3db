package o

class ItemsCollectorJob(
    private val source: Interactions.InteractionSource,
    private val state: ValueProvider<Boolean>
) {
    suspend fun run() {
        // Each run starts with an empty list, so presses from earlier runs are never counted.
        val list = mutableListOf<AnimatedItem.Press>()
        
        source.interactions().collect(
            ItemsEmptyCollector(
                list = list,
                state = state
            )
        )
    }
}
