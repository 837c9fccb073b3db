/*
 * Wraps a SourceLoader so callers can mark it consumed from a coroutine.
 */
package o

import com.prirero.android.models.ds.SourceLoader

class SourceConsumeAction(private val loader: SourceLoader) {
    suspend fun consume() {
        loader.markConsumed()
    }
}
