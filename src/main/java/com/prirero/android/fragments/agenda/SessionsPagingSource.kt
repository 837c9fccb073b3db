/*
 * Loads agenda rows page by page for the Paging library, either from the event's cached offline
 * agenda or by posting to the event node's app script endpoint. load picks the page key (firstPage
 * when there is none), buildRequest fetches the rows and converts them to BaseAgendaRowInfo, and
 * the last row's nextPage becomes the following key. The data source path, headers and params are
 * rendered as templates with renderValues before the request is sent. Every failure, including an
 * empty page, is reported and returned as a LoadResult.Error.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.models.DataSource
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.MustacheHelper
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.UserInfoDeserializer

class SessionsPagingSource(
    private val agendaProvider: AgendaProvider,
    private val firstPage: Map<String, Any>,
    private val isInOfflineMode: Boolean,
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val renderValues: RenderValues = RenderValues(),
) : PagingSource<Map<String, Any>, BaseAgendaRowInfo>() {

    override suspend fun load(params: LoadParams<Map<String, Any>>): LoadResult<Map<String, Any>, BaseAgendaRowInfo> {
        try {
            val rows = buildRequest(params.key ?: firstPage)
            // error throws, so an empty page becomes a load error; this includes an uninitialized
            // event, because buildRequest then returns an empty list.
            if (rows.isEmpty()) error("Empty list.")

            return LoadResult.Page(
                data = rows,
                prevKey = null,
                nextKey = rows.lastOrNull()?.nextPage,
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)

            return LoadResult.Error(Exception("Impossible to load requested agenda page."))
        }
    }

    private suspend fun buildRequest(pageParam: Map<String, Any>): List<BaseAgendaRowInfo> {
        if (!repository.isEventInitialized) return emptyList()
        val prireRoEvent = repository.event
        val navDoc = agendaProvider.agendaNavDoc!!
        val dataSource = navDoc.dataSource

        if (isInOfflineMode) {
            // Offline sessions are keyed by page start; keep only the requested page.
            val offlineAgendaSessions = prireRoEvent.offlineAgenda["agendaSessions"]!! as Map<String, Any?>
            val sessionsHolder = LinkedHashMap<String, Any?>()

            offlineAgendaSessions.forEach {
                // Keys are parsed as Int to match the page's start value. For example, with start
                // 20 and keys "0", "20" and "40", only "20" is kept. A key that is not a number
                // throws, and load reports it as an error.
                if (it.key.toInt() == pageParam["start"]!! as Int) sessionsHolder[it.key] = it.value
            }

            val ObjectMapper = ObjectMapperFactory.getMapper()
            // If no key matched, first() throws on the empty map, which also becomes a load error.
            return ObjectMapper.convertValue<List<BaseAgendaRowInfo>>(sessionsHolder.values.first()!! as List<*>)
        }

        val nodeUrl = prireRoEvent.nodeUrl
        val eid = prireRoEvent.eid
        val jsPath = getRenderedString(dataSource.jsPath)
        // The app script URL of the event's node, as AppScriptsExecutor builds it.
        val url = "$nodeUrl/api/v1/eid/$eid/appscripts/$jsPath"
        val headers = getRenderedHeaders(dataSource)
        // The data source params are copied, so adding page, search and filters leaves the
        // navigation document's map unchanged.
        val params = HashMap<String, Any>(navDoc.dataSource.params)

        params["page"] = pageParam
        agendaProvider.searchText?.let { params["search"] = it }
        agendaProvider.filters?.let { params["filters"] = it }

        return when (val result = repository.post(url, repository.paramsWith(getRenderedParams(params)), headers)) {
            is NetworkResult.Success<*> -> {
                val ObjectMapper = ObjectMapperFactory.getMapper()
                // Only the "response" entry of the reply body holds the rows.
                ObjectMapper.convertValue<List<BaseAgendaRowInfo>>((result.data as Map<String, Any>)["response"]!!)
            }
            is NetworkResult.Error<*> -> throw result.exception
            else -> error("Impossible to parse query")
        }
    }

    fun getRenderedHeaders(dataSource: DataSource): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        for ((key, template) in dataSource.sourceHeaders ?: emptyMap<String, String>()) {
            headers[getRenderedString(key)] = getRenderedString(template)
        }
        return headers
    }

    private fun getRenderedString(value: String?): String {
        return MustacheHelper.render(value, renderValues)
    }

    fun getRenderedParams(params: Map<String, Any>): Map<String, Any> {
        return MustacheHelper.renderMap(params, renderValues)
    }

    /**
     * Returning null makes a refresh start again from firstPage.
     */
    override fun getRefreshKey(state: PagingState<Map<String, Any>, BaseAgendaRowInfo>): Map<String, Any>? {
        return null
    }
}
