package app

/** The question upvotes given and taken back since the last send; a vote taken back before it went out cancels out. */
data class PendingUpdates(val addedIds: List<String> = emptyList(), val removedIds: List<String> = emptyList()) {
    val isEmpty: Boolean get() = addedIds.isEmpty() && removedIds.isEmpty()

    fun upvote(id: String) = if (id in removedIds) copy(removedIds = removedIds - id) else copy(addedIds = addedIds + id)

    fun removeUpvote(id: String) = if (id in addedIds) copy(addedIds = addedIds - id) else copy(removedIds = removedIds + id)
}
