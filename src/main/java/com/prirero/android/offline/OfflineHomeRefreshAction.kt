package com.prirero.android.offline

import kotlinx.coroutines.launch
import o.AttributesHolder
import o.scope

class OfflineHomeRefreshAction(private val holder: AttributesHolder) : () -> Unit {
  // Flags the attributes as refreshing, then reloads them in the holder's scope.
  override fun invoke() {
    holder.state.value = holder.state.value.copy(true)
    // The reload runs asynchronously, so invoke returns before loading completes.
    holder.scope.launch {
      holder.loadAttributes()
    }
  }
}
