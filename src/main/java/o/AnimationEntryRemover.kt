/*
 * On dispose, removes the given entry from the state's animations if it is there; otherwise it
 * does nothing.
 */
package o

class AnimationEntryRemover(
    private val state: TransitionState,
    private val sizeInfo: TransitionState.Entry<*, *>
) : DisposableHandle {
    override fun dispose() {
        val controller = state.animations
        val index = controller.indexOf(sizeInfo)
        if (index >= 0) {
            controller.removeAt(index)
        }
    }
}
