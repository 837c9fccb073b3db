/*
 * Composes one feed row: it records whether scope and index changed in dirty bits, and either
 * skips or casts items[index] and passes it to fragment.toComposable with the item content for
 * mode.
 */
package com.prirero.android.homefeed

import androidx.fragment.app.strictmode.FragmentStrictMode
import o.`IntrinsicMeasureBlocks$VerticalMaxHeight$1`
import o.`RumMonitor$Builder`
import o.SizeMode

/**
 * Composes the feed item at the given index of [items].
 */
class HomeFeedItemContent(
  private val items: List<Any?>,
  private val fragment: HomeFeedComposeFragment,
  private val mode: SizeMode,
) : (FragmentStrictMode.write, Int, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {
  override fun invoke(
    scope: FragmentStrictMode.write,
    index: Int,
    composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`,
    changed: Int,
  ) {
    // With changed = 0, the unchanged arguments add 2 and 16, so dirty is 18; 18 masked with 0x2db
    // is not 146, so the row is composed. With changed = 0x80, dirty becomes 146 and can skip.
    var dirty = changed
    if ((changed and 0xe) == 0) {
      dirty = dirty or (if (composer.read(scope)) 4 else 2)
    }
    if ((changed and 0x70) == 0) {
      dirty = dirty or (if (composer.RemoteActionCompatParcelizer(index)) 32 else 16)
    }
    // Skip when neither argument changed and the composer allows skipping.
    if ((dirty and 0x2db) == 146 && composer.ParcelableVolumeInfo()) {
      o.PlaybackStateCompat()
    } else {
      // An index outside items throws IndexOutOfBoundsException. An item that is not a
      // `RumMonitor$Builder` throws ClassCastException.
      val item = items[index] as `RumMonitor$Builder`
      fragment.toComposable(item, HomeFeedComposeFragment.itemContent(mode), composer, 0x208)
    }
  }
}
