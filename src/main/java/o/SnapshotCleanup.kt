/*
 * Holds the state, map and interaction target it is given and acts only when
 * `RemoteActionCompatParcelizer` is called; each press is wrapped with
 * `AnimateAsStateKt$animateValueAsState$3$1`.write before going to interactions.
 */
package o

/**
 * On disposal cancels the pending press and every press kept in the map, then forgets them.
 */
class SnapshotCleanup(
    private val pressState: `RowKt$DefaultRowMeasurePolicy$1`<`AnimateAsStateKt$animateValueAsState$3$1`.RemoteActionCompatParcelizer?>,
    private val keyPresses: MutableMap<Any, `AnimateAsStateKt$animateValueAsState$3$1`.RemoteActionCompatParcelizer>,
    private val interactions: `ComponentActivity$3`.IconCompatParcelizer
) : `IntrinsicSizeModifier$measure$1` {
    override fun RemoteActionCompatParcelizer() {
        pressState.RemoteActionCompatParcelizer()?.let {
            interactions.IconCompatParcelizer(`AnimateAsStateKt$animateValueAsState$3$1`.write(it))
            pressState.write(null)
        }
        keyPresses.values.forEach { interactions.IconCompatParcelizer(`AnimateAsStateKt$animateValueAsState$3$1`.write(it)) }
        // Clearing after the loop means a second call sends nothing more.
        keyPresses.clear()
    }
}
