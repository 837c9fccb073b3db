/*
 * Immutable snapshot of loading, error text, options and chosen values per key, and expansion.
 */
package app

data class RemoteFiltersViewState(
    val loading: Boolean = false,
    val error: String = "",
    val filters: Map<String, List<String>> = mapOf(),
    val selectedFilters: Map<String, List<String>> = mapOf(),
    val expandAll: Boolean = false,
) {
    companion object
}
