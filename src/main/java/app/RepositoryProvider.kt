package app

import o.DatadogUserInfoProvider

/** The one remote filters repository, so the filters screen and the paginated list share its selections. */
object RepositoryProvider {
    private val remoteFilters by lazy { RemoteFiltersRepository(DatadogUserInfoProvider.deserializer) }

    fun remoteFiltersRepository(): RemoteFiltersRepository = remoteFilters
}
