package o

import com.prirero.android.models.ds.SourceLoader

/**
 * Marks the DS as consumed.
 */
class MarkConsumedLambda2(private val loader: SourceLoader) {
    /**
     * Passes straight to the loader, adding no state, checks or return value.
     */
    suspend operator fun invoke() {
        loader.markConsumed()
    }
}
