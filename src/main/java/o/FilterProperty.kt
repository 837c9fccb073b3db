package o

import common.EventProperties

/** Properties of an agenda filters event: the list, whether the filters were applied, the filters and the search query. */
class FilterProperty(val listId: String) : EventProperties() {
    var hasBeenApplied: Boolean? = null
    var filters: String? = null
    var query: String? = null
}
