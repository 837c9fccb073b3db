/*
 * Records an alignment-line inspection entry: when invoked, it appends three named entries to the
 * scope's lines, one for the line key and one each for the start and end offsets, both converted
 * through DpConverter.
 */
package o

class AlignmentLineLambda(
    private val layoutKey: LayoutKey,
    private val start: Float,
    private val end: Float
) : (Any) -> Unit {
    override fun invoke(info: Any) {
        // The cast throws ClassCastException for anything but an Inspection.AlignmentScope.
        val value: Inspection.AlignmentScope = info as Inspection.AlignmentScope
        
        value.scope.lines.add(
            ListenerEntry(
                "alignmentLine",
                layoutKey
            )
        )
        
        value.scope.lines.add(
            ListenerEntry(
                "before",
                DpConverter.of(start)
            )
        )
        
        value.scope.lines.add(
            ListenerEntry(
                "after",
                DpConverter.of(end)
            )
        )
    }
}
