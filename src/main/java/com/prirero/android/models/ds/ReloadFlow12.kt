/*
 * Ignores the emitted value and only marks the loader as consumed.
 */
package com.prirero.android.models.ds

internal suspend fun reloadFlow12(
    value: Any?,
    self: SourceLoader
) {
       self.markConsumed()
}
