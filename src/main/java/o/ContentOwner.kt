/*
 * Declares the operations a composition owner adds to MeasureOwner: recording values and effects,
 * skipping groups, restart scopes, applying saved-state changes, checking and recording key sets,
 * and disposal, with no implementation here.
 */
package o

interface ContentOwner : MeasureOwner {
    fun record(value: Any?)

    fun shouldExecute(): Boolean

    fun recordEffect(effect: () -> Unit)

    fun updateScope(content: (GroupRecorder, Int) -> Unit)

    fun reset()

    fun isSkipping(): Boolean

    fun skipToGroupEnd()

    fun update(value: Any?)

    fun finish()

    fun <R> withKey(owner: ContentOwner, key: Int, block: Function0<R>): R

    fun applyChanges(list: List<Pair<SavedState, SavedState>>)

    fun applyChange(change: ChangeList.Change)

    fun dispose()

    fun anyChanged(set: Set<Any>): Boolean

    fun recordKeys(set: Set<Any>)

}
