/*
 * Builds a styled CharSequence from plain text once, at construction, and exposes its width bounds
 * for layout. Properties initialize top to bottom: the paint and typeface record first, then
 * styledText layers a size or underline span, a leading margin, the span sets and the paragraph
 * spans onto one SpannableString, and finally metrics measures that result. Every typeface
 * resolved along the way is recorded in predicates, which requiresMeasure checks later.
 */
package o

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import com.google.common.base.Predicates
import kotlin.math.ceil

class StyledTextLayout(
    private val text: String,
    val style: TextStyleHolder,
    private val spanSets: List<StyledString.Range<SpanSet>>,
    private val paragraphSpans: List<StyledString.Range<ParagraphSpan>>,
    val fontRequest: FontRequest.Resolver,
    private val composeContext: ComposeContext
) : SpannableSource {

    /**
     * Filled by the typeface callback while styledText initializes, so it must stay declared above
     * styledText or it would still be null when the callback runs.
     */
    val predicates = mutableListOf<Predicates>()
    val textSpanPaint = TextSpanPaint(composeContext.defaultPaint())

    val lineCount = TextSpanHelper.lineCount(
            style.spec.maxLines,
            style.fallback.maxLines
        )

    val styledText: CharSequence = kotlin.run {

        var newText: CharSequence = text

        //Resolves a typeface and keeps track of the resolved value, see requiresMeasure()
        val callback: (FontRequest?, FontWeight, FontStyle, FontSynthesis) -> Typeface =
            { request, weight, fontStyle, synthesis ->
                Predicates(fontRequest.createTypeface(request, weight, fontStyle, synthesis)).let {
                    predicates.add(it)
                    // Returns the wrapped typeface and throws if it is null or not a Typeface.
                    it.write!! as Typeface
                }
            }

        val defaultStyle = TextSpanHelper.createSpanStyle(textSpanPaint, style.fallback, callback, composeContext)
        // Read only after createSpanStyle has used the same paint, and reused below as the base
        // for relative sizes and indents.
        val textSize = textSpanPaint.textSize

        //Default style for the whole text, followed by the given span sets
        val allSpans = listOf(
            StyledString.Range(defaultStyle, 0, text.length)
        ) + spanSets

        //Text without spans, indent or size is used as it is
        if (allSpans.isNotEmpty() || paragraphSpans.isNotEmpty() ||
            style.spec.indent != Indent.none || TextUnits.rawType(style.spec.size) != 0L
        ) {
            SpannableString(text).apply {
                // A plain style with no underline gets only a fixed size span across the whole
                // text.
                if (TextSpanHelper.isPlain(style) && style.spec.underline == null) {
                    SpanApplier.textSize(style.spec.size, textSize, composeContext)
                        .takeIf { !it.isNaN() } //Skip sizes that resolve to NaN
                        ?.also {
                            setSpan(TextSpans.Fixed(it), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                }
                //Otherwise use the spec's underline, or the default one
                else {
                    val underline = style.spec.underline ?: Underline.default
                    SpanApplier.textSize(style.spec.size, textSize, composeContext)
                        .takeIf { !it.isNaN() } //Skip sizes that resolve to NaN
                        ?.also {
                            //Reaches one past the end when the text is empty or ends with a line break
                            val end = if (isEmpty() || last() == '\n') length + 1 else length
                            setSpan(
                                UnderlineSpan(
                                    it,
                                    0,
                                    end,
                                    Underline.Flags.isBold(underline.flags),
                                    Underline.Flags.isEnabled(underline.flags),
                                    underline.width
                                ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                }

                val indent = style.spec.indent
                if (indent != null) {
                    //Packed bits of a zero value in the first unit type
                    val zeroBits = (0.0f.toBits().toLong() and 0xffffffffL) or 0x100000000L
                    val isZero = TextUnits.equal(indent.first, TextUnits.of(zeroBits)) &&
                        TextUnits.equal(indent.rest, TextUnits.of(zeroBits))
                    if (!isZero &&
                        TextUnits.rawType(indent.first) != 0L && TextUnits.rawType(indent.rest) != 0L
                    ) {
                        val firstType = TextUnits.type(indent.first)
                        // Absolute units are converted to pixels by composeContext, and relative
                        // units scale by textSize, so 1.5 at a text size of 20 gives 30. Any other
                        // type yields 0.
                        val firstIndent = if (UnitType.same(firstType, UnitType.absolute())) {
                            composeContext.toPixels(indent.first)
                        } else if (UnitType.same(firstType, UnitType.relative())) {
                            TextUnits.value(indent.first) * textSize
                        } else {
                            0.0f
                        }
                        val restType = TextUnits.type(indent.rest)
                        val restIndent = if (UnitType.same(restType, UnitType.absolute())) {
                            composeContext.toPixels(indent.rest)
                        } else if (UnitType.same(restType, UnitType.relative())) {
                            TextUnits.value(indent.rest) * textSize
                        } else {
                            0.0f
                        }
                        // Widths are rounded up, so 12.2 becomes a 13 pixel margin. The first
                        // value applies to each paragraph's first line and the rest value to the
                        // lines after it.
                        setSpan(
                            LeadingMarginSpan.Standard(ceil(firstIndent).toInt(), ceil(restIndent).toInt()),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                //Paragraph spans are applied last
                SpanApplier.apply(this, style, allSpans, composeContext, callback)
                TextSpanHelper.applyParagraphs(this, paragraphSpans, composeContext)
                // The spannable is returned only from inside this branch, and the original string
                // otherwise.
                newText = this
            }
        }
        newText
    }

    /**
     * Declared after styledText because it measures that finished text with the same paint and
     * line count.
     */
    val metrics = TextWidths(styledText, textSpanPaint, lineCount)

    override fun maxWidth(): Float = metrics.maxWidth
    override fun minWidth(): Float = metrics.minWidth
    /**
     * True when any recorded typeface's current read value is not the very object written at
     * creation. The check is by identity, not equality.
     */
    override fun requiresMeasure() = predicates.any { it.read.value !== it.write }
}
