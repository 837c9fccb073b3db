/*
 * Draws the toolbar's close icon in a composable body. Unless the composer may skip, it takes the
 * color from mode, fetches the vector icon cached in ComposeSupport.closeIcon or builds it, and
 * hands both to ScrollAnimator.drawIcon with the context. Later passes reuse the icon while the
 * cache stays non-null, so only the color changes between recompositions.
 */
package com.prirero.android.homefeed

import shared.ColorValue
import o.ComposeContext
import shared.ComposeSupport
import o.ComposedModifierResult
import shared.FillBrush
import shared.FillTypes
import shared.LineCaps
import shared.LineJoins
import shared.PathRecorder
import shared.PathStep
import shared.ScrollAnimator
import o.SizeMode
import shared.SolidFill
import shared.VectorIcon

internal class CollapsingToolbarContentLambda(
    private val mode: SizeMode<ColorValue>
) : kotlin.jvm.functions.Function2<ComposeContext, Int, kotlin.Unit> {
    /**
     * With changed = 2, 2 and 0xb gives 2, so the group may be skipped; with changed = 3 the
     * result is 3, and the body runs again.
     */
    override fun invoke(context: ComposeContext, changed: Int) {
        // Nothing changed and the composer may skip: leave the group as it is
        if ((changed and 0xb) == 2 && context.canSkip()) {
            context.skipGroup()
        } else {
            // This is computed before the cache check, so the color is taken from mode on every
            // pass, even when the icon is reused.
            val collapsingToolbarElementsColor = HomeFeedComposeFragment.collapsingToolbarLambda13(mode)
            // The close icon is built once and cached
            var icon = ComposeSupport.closeIcon
            // Only a pass that finds the cache empty runs the builder; later passes go straight to
            // drawIcon.
            if (icon == null) {
                val builder = VectorIcon.Builder(
                    "Filled.Close",
                    ComposedModifierResult.dp(24.0f),
                    ComposedModifierResult.dp(24.0f)
                )
                val fillType = FillTypes.defaultType()
                val fillColor = ColorValue.read()
                // The path is filled with a solid brush of the color read just above.
                val fill: FillBrush = SolidFill(fillColor, 0.toByte())
                val strokeCap = LineCaps.defaultCap()
                val strokeJoin = LineJoins.defaultJoin()
                val pathBuilder = PathRecorder()

                // Twelve points outline one shape: a MoveTo and then eleven LineTo steps, after
                // which Close joins (13.41, 12) back to (19, 6.41).
                pathBuilder.nodes.add(PathStep.MoveTo(19.0f, 6.41f))
                pathBuilder.nodes.add(PathStep.LineTo(17.59f, 5.0f))
                pathBuilder.nodes.add(PathStep.LineTo(12.0f, 10.59f))
                pathBuilder.nodes.add(PathStep.LineTo(6.41f, 5.0f))
                pathBuilder.nodes.add(PathStep.LineTo(5.0f, 6.41f))
                pathBuilder.nodes.add(PathStep.LineTo(10.59f, 12.0f))
                pathBuilder.nodes.add(PathStep.LineTo(5.0f, 17.59f))
                pathBuilder.nodes.add(PathStep.LineTo(6.41f, 19.0f))
                pathBuilder.nodes.add(PathStep.LineTo(12.0f, 13.41f))
                pathBuilder.nodes.add(PathStep.LineTo(17.59f, 19.0f))
                pathBuilder.nodes.add(PathStep.LineTo(19.0f, 17.59f))
                pathBuilder.nodes.add(PathStep.LineTo(13.41f, 12.0f))
                pathBuilder.nodes.add(PathStep.Close.instance)

                icon = builder.addPath(
                    pathBuilder.nodes,
                    fillType,
                    "",
                    fill,
                    1.0f,
                    null,
                    1.0f,
                    1.0f,
                    strokeCap,
                    strokeJoin,
                    1.0f,
                    0.0f,
                    1.0f,
                    0.0f
                ).build()

                // The icon is stored only after build() returns, so a failure while building
                // leaves the cache null and the next pass tries again.
                ComposeSupport.closeIcon = icon
            }

            ScrollAnimator.drawIcon(
                icon,
                "very empty",
                null,
                collapsingToolbarElementsColor,
                context,
                48,
                4
            )
        }
    }
}
