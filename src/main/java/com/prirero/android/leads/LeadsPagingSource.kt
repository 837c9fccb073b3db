/*
 * Loads leads page by page for the Paging library, keyed by a String cursor returned by the
 * server. Each load passes the current key (null on the first page) to the repository's
 * loadLeadsList. It then converts the map's "leads" entry into MyLead or OtherLead objects with
 * Jackson, depending on leadsType, and uses the "cursor" entry as the next key. Paging only moves
 * forward, because prevKey is null and the refresh key is null.
 */
package com.prirero.android.leads

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import retrofit2.HttpException
import java.io.IOException

class LeadsPagingSource(
    private val leadsType: LeadsRepositoryImpl.LeadsType,
    private val leadsRepository: LeadsRepository = DatadogUserInfoProvider.leadsRepository,
    private val onError: () -> Unit
) : PagingSource<String, Lead>() {

    /**
     * Returning null makes a refresh reload from the first page with a null key, not from the
     * position last viewed.
     */
    override fun getRefreshKey(state: PagingState<String, Lead>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Lead> {
        return try {
            val cursor = params.key
            // A null key reaches the repository as a null cursor; onError is passed on to the
            // repository's own error handling.
            val response = leadsRepository.loadLeadsList(cursor, leadsType) { onError() }
            // A missing or null "leads" entry gives an empty page instead of an error.
            val leads: List<Lead> = response["leads"]?.let {
                val objectMapper = ObjectMapperFactory.getMapper()

                // The anonymous TypeReference keeps the generic element type, so Jackson builds
                // Lead.MyLead or Lead.OtherLead objects instead of plain maps.
                when (leadsType) {
                    LeadsRepositoryImpl.LeadsType.Mine -> {
                        objectMapper.convertValue(
                            it,
                            object : TypeReference<List<Lead.MyLead>>() {})
                    }
                    LeadsRepositoryImpl.LeadsType.Others -> {
                        objectMapper.convertValue(
                            it,
                            object : TypeReference<List<Lead.OtherLead>>() {})
                    }
                }
            } ?: emptyList()
            // A missing or non-string cursor means there is no next page
            val newCursor = response["cursor"] as? String

            LoadResult.Page(
                data = leads,
                prevKey = null,
                nextKey = newCursor
            )
        } catch (exception: IOException) {
            LoadResult.Error(exception)
        } catch (exception: HttpException) {
            LoadResult.Error(exception)
        }
    }
}
