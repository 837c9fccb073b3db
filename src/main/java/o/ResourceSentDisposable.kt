package o

import o.`IntrinsicSizeModifier$measure$1`
import o.`LayoutIntrinsics$maxIntrinsicWidth$2`

/**
 * Removes the handler from the owner's lifecycle when disposed.
 */
internal class ResourceSentDisposable(
  private val owner: `LayoutIntrinsics$maxIntrinsicWidth$2`,
  private val handler: LifecycleEventHandler,
) : `IntrinsicSizeModifier$measure$1` {
  override fun RemoteActionCompatParcelizer() {
    // The owner's lifecycle is looked up at dispose time, not at construction.
    owner.lifecycle.RemoteActionCompatParcelizer(handler)
  }
}
