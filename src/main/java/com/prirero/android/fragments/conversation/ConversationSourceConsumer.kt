/*
 * Suspending wrapper whose consume call just runs markConsumed on the given SourceLoader.
 */
package com.prirero.android.fragments.conversation

import com.prirero.android.models.ds.SourceLoader

internal class ConversationSourceConsumer(
    private val loader: SourceLoader
) {
    suspend fun consume() {
        loader.markConsumed()
    }
}
