package o

import androidx.paging.LoadType

/**
 * Pairs a [DelayedInitialState] hint with the generation of paged data it belongs to.
 *
 * @property generationId Id of the generation of data.
 * @property hint A [DelayedInitialState] describing the items in that generation of data.
 */
internal class GenerationalViewportHint(
    val generationId: Int,
    val hint: DelayedInitialState
) {
    /**
     * Returns the number of items presented in this generation for the given [loadType].
     *
     * Note: Can not be called with [LoadType.REFRESH].
     */
    fun presentedItems(loadType: LoadType) = when (loadType) {
        // A refresh has no prepend or append count, so it is rejected with
        // IllegalArgumentException.
        LoadType.REFRESH -> throw IllegalArgumentException("Cannot get presentedItems for" +
            " loadType: REFRESH")
        LoadType.PREPEND -> hint.prepend
        LoadType.APPEND -> hint.append
    }

    /**
     * Equal only when both generation and hint match, so equal counts from different generations
     * still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerationalViewportHint) return false

        if (generationId != other.generationId) return false
        if (hint != other.hint) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals.
        var result = generationId
        result = 31 * result + hint.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenerationalViewportHint(generationId=$generationId, hint=$hint)"
    }
}
