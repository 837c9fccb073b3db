package app

/** A remote data source's filter values by filter name: the options it offers, or the ones selected. */
data class FiltersData(val filters: Map<String, List<String>>)
