/*
 * Hands the given loader to its own markConsumed call and does nothing else.
 */
package com.prirero.android.fragments.conversation

import com.prirero.android.models.ds.SourceLoader

suspend fun consumeSource(loader: SourceLoader) {
	loader.markConsumed()
}
