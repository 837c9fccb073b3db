/*
 * Callable wrapper that marks the given loader's source consumed.
 */
package o

import com.prirero.android.models.ds.SourceLoader

class MarkSourceConsumed12(private val loader: SourceLoader) {
    suspend operator fun invoke() {
        loader.markConsumed()
    }
}
