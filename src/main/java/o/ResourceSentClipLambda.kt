package o

import android.view.ViewGroup

/**
 * A view without a ViewGroup parent is left as is instead of throwing.
 */
internal object ResourceSentClipLambda : (ChildView) -> Unit {

  /** Lets the view draw outside its parent's bounds by turning off the parent's child clipping. */
  override fun invoke(view: ChildView) {
    (view.parent as? ViewGroup)?.clipChildren = false
  }
}
