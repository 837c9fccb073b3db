/*
 * Shows a refresh button's content: a translated label, then an icon turned by an infinite
 * animation that spins only while refreshing.
 */
package com.prirero.android.offline

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.prirero.reraa17.R
import o.TrHelper

class RefreshButtonContent(
  private val strings: TrHelper,
  private val tint: Color,
  private val isRefreshing: Boolean
) {
  @Composable
  operator fun invoke() {
    Text(
      strings.translate("offline.notification.refresh"),
      modifier = Modifier.padding(end = 8.dp),
      color = tint
    )
    // Remembered across recompositions, so the animation keeps running rather than restarting.
    val infinite = rememberInfiniteTransition()
    // While refreshing, the angle sweeps from 0 to 360 over 1000 ms linearly, then jumps back to 0
    // and repeats; otherwise both ends are 0, so the icon stays still.
    val value by infinite.animateFloat(
      initialValue = 0f,
      targetValue = if (isRefreshing) 360f else 0f,
      animationSpec = infiniteRepeatable(
        animation = tween(1000, easing = LinearEasing),
        repeatMode = RepeatMode.Restart
      )
    )
    // The icon turns about its center and uses the label's tint.
    Icon(
      painterResource(R.drawable.ic_offline_refresh),
      contentDescription = null,
      modifier = Modifier.rotate(value),
      tint = tint
    )
  }
}
