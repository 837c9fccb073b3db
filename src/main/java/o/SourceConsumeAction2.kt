/*
 * Suspending action that calls markConsumed on the given SourceLoader.
 */
package o

import com.prirero.android.models.ds.SourceLoader

suspend fun SourceConsumeAction2(value: SourceLoader) {
	value.markConsumed();
}
