package com.prirero.android.offline

import androidx.compose.runtime.Composable
import o.StringSource
import o.TitleBar
import o.toColor

/**
 * Colours are held as Long values and converted with toColor only when composed.
 */
class OfflineHomeScreenTitle(
  private val strings: StringSource,
  private val textColor: Long,
  private val backgroundColor: Long
) {

  @Composable
  operator fun invoke() {
    // The translated key is looked up a second time before it is shown.
    TitleBar(
      strings[strings["offline.home.screen_title"]],
      textColor.toColor(),
      backgroundColor.toColor(),
      null
    )
  }
}
