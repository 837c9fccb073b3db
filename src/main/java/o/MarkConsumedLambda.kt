package o

import com.prirero.android.models.ds.SourceLoader

/**
 * Marks the loader's source as consumed; the passed value is ignored.
 *
 * @param loader is the loader to mark.
 */
class MarkConsumedLambda(private val loader: SourceLoader) {
    /**
     * Takes and ignores one value so it can serve as a one-argument callback.
     */
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") value: Any?) {
        loader.markConsumed()
    }
}
