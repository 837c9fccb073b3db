/*
 * Finds a label provider by string key, or lists all providers.
 */
package o

interface SpanLookup {
    fun find(key: String): LabelProvider?
    fun labels(): List<LabelProvider>
}
