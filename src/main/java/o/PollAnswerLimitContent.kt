/*
 * Draws the poll's answer-limit hint. It loads a localized template, fills its {0} placeholder
 * with the limit, and builds an annotated string in which the first occurrence of the number gets
 * its own span style. The text is drawn at 14 sp in the style's first color. A second call
 * follows, with the base modifier extended by a 16f value.
 */
package o

class PollAnswerLimitContent(
    private val strings: StringSource,
    private val limit: PollLimitHolder,
    private val style: PollStyle,
) : Function3<`ExtensionsManager$$ExternalSyntheticLambda1`, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int, Unit> {
    override fun invoke(
        c: `ExtensionsManager$$ExternalSyntheticLambda1`,
        composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
        changed: Int,
    ) {
        val rowMod = `VectorConvertersKt$IntOffsetToVector$2`.write(`BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`)
        // 14 sp, packed as a text unit
        val fontSizeSp = AutofillType.read(0x100000000L or (java.lang.Float.floatToIntBits(14.0f).toLong() and 0xffffffffL))
        val hint = strings.getString("live-stream.polling.answer_limit_hint")
            .replace("{0}", limit.answerLimit.toString())
        val builder = `RippleAnimation$animate$1`.RemoteActionCompatParcelizer(0.toByte())
        builder.IconCompatParcelizer.append(hint)
        val numStr = limit.answerLimit.toString()
        // indexOf returns the first match, or -1 if there is none. For limit 3 and the hint
        // "Choose up to 3", numStart is 13 and the span covers 13 until 14.
        val numStart = hint.indexOf(numStr)
        // Highlights the limit number inside the hint.
        if (numStart >= 0 && numStart + numStr.length <= hint.length) {
            val numberStyle = `ComposableSingletons$CompositionKt$lambda_1$1`(
                0L, 0L, `Recomposer$effectJob$1$1$1$1`.IconCompatParcelizer(), null, null, null, null,
                0L, null, null, null, 0L, null, null, 16379,
            )
            // The span is added only when the number was found, so the plain hint is still drawn
            // without a highlight.
            builder.AudioAttributesCompatParcelizer.add(
                `RippleAnimation$animate$1`.RemoteActionCompatParcelizer.write(
                    numberStyle,
                    numStart,
                    numStart + numStr.length,
                    null,
                    8,
                )
            )
        }
        `Arrangement$spacedBy$1`.IconCompatParcelizer(
            builder.AudioAttributesCompatParcelizer(),
            rowMod,
            style.colors.get(0).color,
            fontSizeSp,
            null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, null,
            composer, 3120, 0, 131056,
        )
        AudioAttributesImplBaseParcelizer.read(
            `VectorConvertersKt$IntOffsetToVector$2`.write(
                `BasicTextKt$selectionIdSaver$1`.`MediaBrowserCompat$ItemReceiver`,
                `ComposedModifierKt$materialize$result$1`.IconCompatParcelizer(16.0f),
            ),
            composer,
            6,
        )
    }
}
