package o

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Installs an event from its activation code (the sync screen; the event's sync names it too): the server answers
 * the event's document for the code (POST events/activate), which is stored as the active event, with its
 * feature flags, translations and theme applied, and handed to [activate]'s onSuccess. A failure goes to onError with the server's
 * answer as its message and the HTTP code.
 */
class EventActivator(private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer) {

    suspend fun activate(
        actCode: String,
        paxField: String?,
        paxValue: String?,
        silent: Boolean,
        refreshAll: Boolean,
        userInitiated: Boolean,
        onError: (Throwable, Int?) -> Unit,
        onSuccess: (PrireRoEvent) -> Unit
    ) {
        val mapper = ObjectMapperFactory.getMapper()
        val body = mapper.writeValueAsString(mapOf("activation_code" to actCode, "pax_field" to paxField, "pax_value" to paxValue))
        val request = Request.Builder().url(ServerConfig.getBaseUrl() + "events/activate")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        var httpCode: Int? = null
        val event = try {
            withContext(repository.dispatcher) {
                DatadogUserInfoProvider.okHttpClient.newCall(request).execute().use { response ->
                    val answer = response.body?.string().orEmpty()
                    httpCode = response.code
                    if (!response.isSuccessful) throw IOException(answer)
                    mapper.readValue(answer, PrireRoEvent::class.java)
                }
            }
        } catch (e: Exception) {
            onError(e, httpCode)
            return
        }
        event.setActiveEvent(true)
        // The event active before this one is active no more
        repository.db.getPrireRoDao().getActiveEvent()?.let { it.setActiveEvent(false); repository.saveEvent(it) }
        repository.saveEvent(event)
        repository.event = event
        DatadogUserInfoProvider.featureFlags.update(event.dynamicExtensions, event.config)
        TrHelper.getInstance().updateTranslations(event.i18n)
        ThemeHelper.getInstance().eventTheme = EventTheme(mapper.valueToTree<JsonNode>(event.theme), false)
        onSuccess(event)
    }
}
