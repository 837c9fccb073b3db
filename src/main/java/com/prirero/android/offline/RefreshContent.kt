/*
 * Draws the refresh label and then a refresh icon in the same color, with the icon's rotation
 * animated toward an angle chosen from the flag.
 */
package com.prirero.android.offline

import androidx.compose.runtime.Composable
import com.prirero.reraa17.R
import o.BooleanState
import o.ComposeModifier
import shared.TextComposable
import shared.DpConverter
import shared.TransitionAnimator
import shared.ScrollAnimator
import o.MeasureSpecProvider
import shared.LoopTransition
import shared.Easings
import shared.StringProvider

@Composable
fun RefreshContent(
    strings: StringProvider,
    textColor: Long,
    hidden: BooleanState<Boolean>
) {
    // The 8 dp end padding keeps the label apart from the icon that follows.
    TextComposable(
        text = strings.getString("offline.notification.refresh"),
        modifier = TransitionAnimator.padding(
            modifier = ComposeModifier.Base,
            paddingEnd = DpConverter.toDp(8f)
        ),
        textColor = textColor,
    )

    val transition = LoopTransition.create()
    // Target is 360 when shouldHide returns true for the flag, else 0; with the 2000 ms linear
    // spec, a switch from 0 to 360 passes 180 degrees at 1000 ms.
    val rotation = if (OnCreateViewHelper.shouldHide(hidden)) 360f else 0f
    // Spins the refresh icon while the state is set.
    val angle = LoopTransition.animate(
        transition = transition,
        target = rotation,
        spec = MeasureSpecProvider.create(
            source = MeasureSpecProvider.timed(
                duration = 2000,
                easing = Easings.linear()
            )
        )
    )
    // Rotation reads angle.value, so the icon follows the animation as it progresses.
    ScrollAnimator.animate(
        src = MeasureSpecProvider.icon(R.drawable.ic_offline_refresh),
        contentDescription = null,
        modifier = MeasureSpecProvider.rotate(
            modifier = ComposeModifier.Base,
            angle = angle.value
        ),
        textColor = textColor
    )
}
