/*
 * Tags a layout child with an id as a single-element modifier chain whose parent data is the
 * modifier itself, so currentValue recovers the id through value().
 */
package o

internal class LayoutIdModifier(
    private val layoutId: Any,
    inspectorInfo: Inspection.Info.() -> Unit,
) : InspectableBase(inspectorInfo),
    DelayedResolver,
    ValueSupplier {

    override fun value(): Any = layoutId

    override fun hashCode(): Int = layoutId.hashCode()

    /**
     * Equality and hashing use only layoutId, so modifiers with equal ids compare equal whatever
     * their inspector info.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? LayoutIdModifier ?: return false
        return layoutId == otherModifier.layoutId
    }

    override fun all(predicate: (ModifierChain) -> Boolean): Boolean = predicate(this)

    override fun <R> foldIn(initial: R, operation: (R, ModifierChain) -> R): R = operation(initial, this)

    override fun then(other: ModifierChain): ModifierChain = ModifierChains.combine(this, other)

    /**
     * Discards the incoming parent data and replaces it with this modifier.
     */
    override fun modifyParentData(
        context: ComposeContext,
        parentData: Any?
    ): Any = this@LayoutIdModifier

    override fun toString(): String = "LayoutId(id=$layoutId)"
}
