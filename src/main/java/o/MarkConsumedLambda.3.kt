/*
 * When invoked, marks the loader's source as consumed and ignores its argument.
 */
package o

import com.prirero.android.models.ds.SourceLoader

class MarkConsumedLambda(private val loader: SourceLoader) {

    val invoke: suspend (Any?) -> Unit = {
        loader.markConsumed()
    }
}
