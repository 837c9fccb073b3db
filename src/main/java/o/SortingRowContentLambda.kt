/*
 * Builds the two sort options, Newest then Upvotes, as localized 12 sp texts on rounded, padded
 * backgrounds with a 100 dp minimum width. Each text gets a click handler kept across
 * recompositions in its own remembered group. The current sorting in the shared QuestionsState
 * decides which of the two is drawn in the accent colour.
 */
package o

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.ui.livestream.state.QnASorting
import kotlin.jvm.internal.Intrinsics

/**
 * dropped supplies the appearance and contrast colour, timing the palette, and expanded the
 * sorting; expanded and values feed both click actions.
 */
class SortingRowContentLambda(private val dropped: ContrastModeHelper, private val timing: QuestionsColors, private val expanded: QuestionsState, private val values: ValueHolder<Boolean>) : (SortRowScope, UiComposer, Int) -> Unit {

    override fun invoke(it: SortRowScope, composer: UiComposer, i: Int) {
        // Masked with 0x51, a value of 16 together with a skipping composer skips both texts.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.SortingRow.<anonymous>.<anonymous>.<anonymous> (Questions.kt:311)", "")
            }
            // Labels are looked up by key through the LocalizationManager singleton on every run
            // of this body.
            val newestLabel = LocalizationManager.getInstance().getString("qna.sort_options.newest")
            // dark appearance uses the contrast helper's Background1 colour, otherwise the palette's first background
            val newestModifier = PaddingModifiers.padding(BackgroundModifiers.background(SizeModifiers.defaultMinSize(ComposeModifier.EMPTY, Dimensions.dp(100.0f), 0.0f, 2), if (this.dropped.appearance == ContrastModeHelper.Appearance.Dark) ColorConverter.color(this.dropped.getColor(ContrastModeColor.Background1).toULong() shl 32) else this.timing.backgroundColors.get(0).value, CornerShapes.rounded()), Dimensions.dp(12.0f))
            val questionsState = this.expanded
            val booleanState = this.values
            // remembered click handler, recreated when either input changes
            composer.startReplaceableGroup(511388516)
            // Boolean or does not short-circuit, so both inputs always go through changed, even
            // when the first already reports a change.
            val changed = composer.changed(questionsState) or composer.changed(booleanState)
            var rememberedValue = composer.rememberedValue()
            // The empty sentinel means no handler is stored yet, as on first composition, so one
            // is created then too.
            if (changed || rememberedValue === UiComposer.Companion.empty()) {
                rememberedValue = AscendingSortResetAction(questionsState, booleanState)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            // The remembered value is cast to a no-argument callback and becomes the click action
            // of the Newest background.
            val newestClickable = ClickableModifiers.clickable(newestModifier, false, null, null, rememberedValue as () -> Unit, 7)
            // packed 12 sp text unit
            val newestFontSize = TextUnits.pack((12.0f.toBits().toLong() and 0xffffffffL) or 0x100000000L)
            // With sorting at Upvotes, Newest uses the first text colour; with any other sorting
            // it gets the accent colour.
            val newestColor = if (this.expanded.sorting.value == QnASorting.Upvotes) this.timing.textColors.get(0).value else this.timing.accentColor
            TextComposable.text(newestLabel, newestClickable, newestColor, newestFontSize, null, FontWeights.standard(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 199680, 0, 65488)
            // The float bits of 12 fill the low 32 bits and bit 32 is set, giving the same value
            // as the Newest size.
            val upvotesFontSize = TextUnits.pack((12.0f.toBits().toLong() and 0xffffffffL) or 0x100000000L)
            val upvotesLabel = LocalizationManager.getInstance().getString("qna.sort_options.upvotes")
            // Same chain as Newest; the helper's colour value is shifted into the upper 32 bits
            // before ColorConverter converts it.
            val upvotesModifier = PaddingModifiers.padding(BackgroundModifiers.background(SizeModifiers.defaultMinSize(ComposeModifier.EMPTY, Dimensions.dp(100.0f), 0.0f, 2), if (this.dropped.appearance == ContrastModeHelper.Appearance.Dark) ColorConverter.color(this.dropped.getColor(ContrastModeColor.Background1).toULong() shl 32) else this.timing.backgroundColors.get(0).value, CornerShapes.rounded()), Dimensions.dp(12.0f))
            val questionsState2 = this.expanded
            val booleanState2 = this.values
            // A second group with the same key, placed after the first, holds the Upvotes handler.
            composer.startReplaceableGroup(511388516)
            val changed2 = composer.changed(questionsState2) or composer.changed(booleanState2)
            var rememberedValue2 = composer.rememberedValue()
            if (changed2 || rememberedValue2 === UiComposer.Companion.empty()) {
                rememberedValue2 = UpvotesSortResetAction(questionsState2, booleanState2)
                composer.updateRememberedValue(rememberedValue2)
            }
            composer.endReplaceableGroup()
            val upvotesClickable = ClickableModifiers.clickable(upvotesModifier, false, null, null, rememberedValue2 as () -> Unit, 7)
            // The inverse of the Newest choice, so exactly one of the two labels uses accentColor.
            val upvotesColor = if (this.expanded.sorting.value == QnASorting.Upvotes) this.timing.accentColor else this.timing.textColors.get(0).value
            TextComposable.text(upvotesLabel, upvotesClickable, upvotesColor, upvotesFontSize, null, FontWeights.standard(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 199680, 0, 65488)
        }
    }
}
