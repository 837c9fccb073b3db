/*
 * Identical callable that marks the loader consumed when invoked.
 */
package o

import com.prirero.android.models.ds.SourceLoader

class MarkSourceConsumed9(private val loader: SourceLoader) {
    suspend operator fun invoke() {
        loader.markConsumed()
    }
}
