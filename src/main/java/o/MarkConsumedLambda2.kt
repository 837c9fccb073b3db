/*
 * Suspending callable that forwards to the loader's markConsumed.
 */
package o

import com.prirero.android.models.ds.SourceLoader

class MarkConsumedLambda2(
    private val loader: SourceLoader,
) {
    suspend operator fun invoke() {
        loader.markConsumed()
    }
}
