/*
 * Immutable holder mapping each filter key to its chosen option values.
 */
package common

internal data class Filters(val filters: Map<String, List<String>>)
