/*
 * Pairs a Runnable that clears a setVisibility state only while that state still carries the same
 * request id with companion helpers that chain a colour-and-shape
 * `AnimatedEnterExitMeasurePolicy$maxIntrinsicWidth$1` onto a modifier. The id check makes a
 * posted runnable do nothing once the state's id differs.
 */
package o

class DelayedReset : Runnable {

    lateinit var state: setVisibility

    @JvmField
    var requestId = 0L

    /**
     * With this constructor, state must be assigned before run, or the lateinit access throws.
     */
    constructor()

    constructor(state: setVisibility, requestId: Long) {
        this.state = state
        this.requestId = requestId
    }

    override fun run() {
        val autoReset = state
        if (requestId == autoReset.AudioAttributesImplBaseParcelizer) {
            autoReset.read(null)
        }
    }

    companion object {
        /**
         * Uses the shape from
         * `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.AudioAttributesCompatParcelizer()
         * as the default.
         */
        @JvmStatic
        fun background(modifier: `BasicTextKt$selectionIdSaver$1`, color: Long): `BasicTextKt$selectionIdSaver$1` =
                background(modifier, color, `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`.AudioAttributesCompatParcelizer())

        @JvmStatic
        fun background(
            modifier: `BasicTextKt$selectionIdSaver$1`,
            color: Long,
            shape: `TextFieldScrollKt$textFieldScrollable$2`
        ): `BasicTextKt$selectionIdSaver$1` {
            val properties: (setReferencedIds.write) -> Unit
            val boxedColor = `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(color)
            // When `TabKt$Tab$2`.IconCompatParcelizer() is false the value from
            // `TabKt$Tab$2`.RemoteActionCompatParcelizer() is used; otherwise the lambda adds a
            // "color" entry and a "shape" entry to the inspector's list.
            properties =
                    if (!`TabKt$Tab$2`.IconCompatParcelizer()) {
                        `TabKt$Tab$2`.RemoteActionCompatParcelizer()
                    } else {
                        { inspector ->
                            `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(color)
                            inspector.AudioAttributesCompatParcelizer.let {
                                it.AudioAttributesCompatParcelizer.add(`TabRowKt$ScrollableTabRow$2$1$2$3`("color", `TextFieldKeyInput$process$2$2`.IconCompatParcelizer(color)))
                            }
                            inspector.AudioAttributesCompatParcelizer.let {
                                it.AudioAttributesCompatParcelizer.add(`TabRowKt$ScrollableTabRow$2$1$2$3`("shape", shape))
                            }
                        }
                    }
            return modifier.RemoteActionCompatParcelizer(`AnimatedEnterExitMeasurePolicy$maxIntrinsicWidth$1`(boxedColor, shape, properties))
        }
    }
}
