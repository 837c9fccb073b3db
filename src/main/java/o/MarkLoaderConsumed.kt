/*
 * Marks the given source loader as consumed by delegating to it.
 */
package o

import com.prirero.android.models.ds.SourceLoader

suspend inline fun markLoaderConsumed(dsl: SourceLoader) {
    dsl.markConsumed()
}
