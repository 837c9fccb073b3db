/*
 * Finishes the fragment's host activity, or does nothing without one.
 */
package com.prirero.android.offline

class OfflineHomeFinishAction(private val fragment: OfflineHomeFragment) : () -> Unit {
  override fun invoke() {
    fragment.activity?.finish()
  }
}
