package o

/**
 * Holds an id together with the anchors created for it.
 */
class AnchoredReference(
    val id: Any
) {
    /**
     * All anchors share this id and are built once per instance.
     */
    private val readMinus2 = Anchors.XAnchor(id, -2)
    private val readZero = Anchors.XAnchor(id, 0)
    val writeZero = Anchors.YAnchor(id, 0)
    private val readMinus1 = Anchors.XAnchor(id, -1)
    private val readPlus1 = Anchors.XAnchor(id, 1)
    val writePlus1 = Anchors.YAnchor(id, 1)
    private val icon = Anchors.BaselineAnchor(id)
}
