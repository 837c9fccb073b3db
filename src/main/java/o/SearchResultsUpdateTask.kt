package o

class SearchResultsUpdateTask(private val owner: ChatParticipantSearch, private val value: String) {

    suspend fun run() {
        // Clearing first leaves the typed term as the only item before filtering.
        owner.adapter.clear()
        owner.adapter.add(SearchTermItem(value))
        // The drop-down is shown once filtering has finished.
        owner.adapter.filter?.filter(null) { updateSearchResults() }
    }

    private fun updateSearchResults() = owner.searchView.showDropDown()
}
