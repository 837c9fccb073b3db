/*
 * Reads the cached database response for the query and decodes its JSON text into a list of maps.
 * It then emits that list once to the collector. The upstream stages run on the source's
 * dispatcher.
 */
package com.prirero.android.fragments.conversation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.UserInfoDeserializer

internal class ConversationEventLoader(
    private val source: UserInfoDeserializer.Companion,
    private val query: String
){
    suspend fun load(collector: FlowCollector<Any?>) {
        // The event is a lateinit property; while it is not set the id is empty.
        val eid = try {
            source.event.getAppEIDPID()
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = ConversationListTypeRef()
        val wrapped = source.db.getPrireRoDao().getResponseFlow(query, 0, eid).distinctUntilChanged()
        // firstOrNull stops collection after the first decoded list, so the database flow is not
        // followed further; the result is null if that flow completes without any text.
        val list = ConversationListFlow(ConversationTextFlow(wrapped), typeRef).flowOn(source.dispatcher).firstOrNull()
        collector.emit(list)
    }
}
