/*
 * Holds the magnifier's state, viewport, items and callbacks. Each apply call puts a
 * PrefixItemResult in front of the given items, runs them through state.processor and passes the
 * resulting ItemHolder to onUpdate. The secondary constructor fills keyHandler with
 * KeyEventHandlers.defaultHandler(), and the companion offers static forwarders.
 */
package o

class MagnifierItemsUpdater private constructor(
    @JvmField val state: MagnifierState,
    @JvmField val job: ContentInViewJob,
    @JvmField val value: ItemHolder,
    @JvmField val enabled: Boolean,
    @JvmField val restricted: Boolean,
    @JvmField val viewport: ViewportSize,
    @JvmField val items: ItemsList,
    @JvmField val itemsState: ItemsState?,
    @JvmField val keyHandler: KeyEventHandler,
    @JvmField val onUpdate: (ItemHolder) -> Unit
) {
    /**
     * Same as the primary constructor, but keyHandler is always the default handler.
     */
    constructor(
        state: MagnifierState,
        job: ContentInViewJob,
        value: ItemHolder,
        enabled: Boolean,
        restricted: Boolean,
        viewport: ViewportSize,
        items: ItemsList,
        itemsState: ItemsState?,
        onUpdate: (ItemHolder) -> Unit
    ) : this(
        state, job, value, enabled, restricted, viewport, items, itemsState,
        KeyEventHandlers.defaultHandler(), onUpdate
    )

    // Runs the items through the processor with a leading prefix item and reports the new holder
    fun applyItems(list: List<ItemResult>) {
        val processor = state.processor
        // A new list is built, so the caller's list never receives the prefix item.
        val updatedItems = list.toMutableList()
        updatedItems.add(0, PrefixItemResult())
        val updated = processor.apply(updatedItems)
        onUpdate.invoke(updated)
    }

    companion object {
        @JvmStatic
        fun applyItems(magnifierItemsUpdater: MagnifierItemsUpdater, list: List<ItemResult>) {
            magnifierItemsUpdater.applyItems(list)
        }

        @JvmStatic
        fun onUpdateOf(magnifierItemsUpdater: MagnifierItemsUpdater): Function1<ItemHolder, Unit> =
            magnifierItemsUpdater.onUpdate

        @JvmStatic
        fun applyItem(magnifierItemsUpdater: MagnifierItemsUpdater, itemResult: ItemResult) {
            // The processor sees two items: the prefix first, then this item.
            magnifierItemsUpdater.applyItems(listOf(itemResult))
        }
    }
}
