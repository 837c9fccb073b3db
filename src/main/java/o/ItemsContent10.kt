/*
 * Renders one entry of a lazy list of calls: invoke merges the caller's change flags with the
 * composer's own checks, then either skips the group or draws the item at index as a call row with
 * the content's callAction.
 */
package o

import androidx.fragment.app.strictmode.FragmentStrictMode
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

// Item content of a lazy list of call items.
class ItemsContent10<T>(
  private val items: MutableList<T>,
  private val content: CallListContent
) : Lambda<Unit>(4), Function4<FragmentStrictMode.write, Int, UiComposer, Int, Unit> {
  override fun invoke(scope: FragmentStrictMode.write, index: Int, composer: UiComposer, changedFlags: Int) {
    var dirty = changedFlags
    // When these bits are zero, the composer is asked whether scope changed and the answer is
    // merged in as 4 or 2; index is handled the same way with 32 or 16.
    if (changedFlags and 0xe == 0) {
      dirty = (if (composer.changed(scope)) 4 else 2) or changedFlags
    }
    if (changedFlags and 0x70 == 0) {
      dirty = dirty or (if (composer.changedInt(index)) 32 else 16)
    }
    if (dirty and 0x2db == 146 && composer.isSkipping()) {
      composer.skipToGroupEnd()
    } else {
      val tracer = TracerHolder.tracer
      if (tracer != null && tracer.isTracing()) {
        // Left over from the trace hook; the check on a constant never fails.
        Intrinsics.checkNotNullParameter("androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)", "")
      }
      // An entry that is not a CallItem throws ClassCastException.
      ListItems.callRow(items[index] as CallItem, content.callAction, composer, 8)
    }
  }
}
