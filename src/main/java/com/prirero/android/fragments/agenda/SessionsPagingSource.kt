package com.prirero.android.fragments.agenda

import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.models.DataSource
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import o.ClassLoaderProvider
import o.ErrorReporter
import o.PagingSource
import o.PagingState
import o.Repository
import o.RepositoryProvider
import o.TemplateRenderer

class SessionsPagingSource(
    private val agendaProvider: AgendaProvider,
    private val firstPage: Map<String, Any>,
    private val isInOfflineMode: Boolean,
    private val repository: Repository = RepositoryProvider.getRepository(),
    private val renderValues: RenderValues = RenderValues(),
) : PagingSource<Map<String, Any>, BaseAgendaRowInfo>() {

    override suspend fun load(params: LoadParams<Map<String, Any>>): LoadResult<Map<String, Any>, BaseAgendaRowInfo> {
        try {
            val rows = buildRequest(params.key ?: firstPage)
            // An empty page, including one produced when no event is loaded, is turned into
            // LoadResult.Error by the catch below.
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
        if (repository.prireRoEvent == null) return emptyList()
        val prireRoEvent = repository.prireRoEvent!!
        val navDoc = agendaProvider.getAgendaNavDoc()
        val dataSource = navDoc.dataSource

        if (isInOfflineMode) {
            // Offline sessions are keyed by page start; keep only the requested page.
            val offlineAgendaSessions = prireRoEvent.offlineAgenda["agendaSessions"]!! as Map<String, Any?>
            val sessionsHolder = LinkedHashMap<String, Any?>()

            offlineAgendaSessions.forEach {
                // Keys must parse as integers and "start" must be an Int; anything else throws and
                // becomes a load error.
                if (it.key.toInt() == pageParam["start"]!! as Int) sessionsHolder[it.key] = it.value
            }

            val ObjectMapper = ObjectMapperFactory.create()
            // first() throws when no key matched the requested start.
            return ObjectMapper.convertValue<List<BaseAgendaRowInfo>>(sessionsHolder.values.first()!! as List<*>)
        }

        val nodeUrl = prireRoEvent.nodeUrl
        val eid = prireRoEvent.eid
        val jsPath = getRenderedString(dataSource.jsPath)
        // The request URL is built by a reflectively resolved helper from the node URL, event id and rendered path.
        val url = try {
            (ClassLoaderProvider.loadClass(
                32 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                ExpandableListView.getPackedPositionGroup(0L),
                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
            ) as Class<*>)
                .getMethod("IconCompatParcelizer", String::class.java, String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid, jsPath) as String
        } catch (e: Throwable) {
            // Reflective invocation wraps the helper's own exception, so its cause is rethrown to
            // surface the real failure to load().
            throw e.cause ?: e
        }
        val headers = getRenderedHeaders(dataSource)
        val params = HashMap<String, Any>(navDoc.dataSource.params)

        // Copied map, so navDoc params stay untouched; "page" overrides any configured value, and
        // search and filters are added only when non-null.
        params["page"] = pageParam
        agendaProvider.getSearchText()?.let { params["search"] = it }
        agendaProvider.getFilters()?.let { params["filters"] = it }

        return when (val result = repository.requestAgenda(url, repository.prepareParams(getRenderedParams(params)), headers)) {
            is NetworkResult.Success -> {
                val ObjectMapper = ObjectMapperFactory.create()
                // A missing "response" entry throws here.
                ObjectMapper.convertValue<List<BaseAgendaRowInfo>>((result.data as Map<String, Any>)["response"]!!)
            }
            is NetworkResult.Error -> throw result.exception
            else -> error("Impossible to parse query")
        }
    }

    fun getRenderedHeaders(dataSource: DataSource): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        // Keys are rendered too, so two templates rendering to the same key keep only the later
        // value.
        for ((key, template) in dataSource.sourceHeaders ?: emptyMap<String, String>()) {
            headers[getRenderedString(key)] = getRenderedString(template)
        }
        return headers
    }

    private fun getRenderedString(value: String?): String {
        return TemplateRenderer.render(value, renderValues)
    }

    fun getRenderedParams(params: Map<String, Any>): Map<String, Any> {
        return TemplateRenderer.renderMap(params, renderValues)
    }

    override fun getRefreshKey(state: PagingState<Map<String, Any>, BaseAgendaRowInfo>): Map<String, Any>? {
        // A null key makes load start again from firstPage.
        return null
    }
}
