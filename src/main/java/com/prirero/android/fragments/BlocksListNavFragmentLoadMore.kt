/*
 * Adds a module-internal SourceLoader extension that only forwards to markConsumed.
 */
package com.prirero.android.fragments

import com.prirero.android.models.ds.SourceLoader

internal fun SourceLoader.markSourceConsumed() {
    markConsumed()
}
