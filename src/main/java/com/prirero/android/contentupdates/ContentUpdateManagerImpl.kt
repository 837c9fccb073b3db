/*
 * Tracks which content sets have changed for the current event and reacts to the changes. A start
 * call fetches the current change identifiers from the content change service and registers three
 * websocket listeners, each turning its signal payload into a ContentUUIDs value. Both paths merge
 * the identifiers into the event's database row and push them into one shared flow. That flow
 * broadcasts each distinct non-empty update, which shows a banner, stores the sessions identifier
 * in preferences, and refetches the navigation menu or translations. Listener references and the
 * pending fetch job are shared state reset by cleanup, so start can be repeated and stop undoes
 * it.
 */
package com.prirero.android.contentupdates

import android.content.Intent
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.db.dto.DBContentUuids
import com.prirero.android.utils.ObjectMapperFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import o.AppWebSocketClient
import o.ClassResolver
import o.DecodeState
import o.FeatureFlags
import o.PrireRoApplication
import o.TrHelper
import o.UserInfoDeserializer
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Nothing is fetched or registered until start is called. The update flow below is collected
 * eagerly from construction, so its broadcast side effects run even when nobody outside
 * subscribes.
 */
class ContentUpdateManagerImpl(
    private val prireRoRepository: UserInfoDeserializer,
    private val webSocketManager: AppWebSocketClient,
    private val broadcastManager: LocalBroadcastManager,
    private val coroutineScope: CoroutineScope,
    private val contentChangeService: ContentChangeService,
    private val prireRoDB: PrireRoDB,
    private val configurationManager: FeatureFlags,
    private val trHelper: TrHelper,
) : ContentUpdateManager {

    /**
     * The listeners currently registered with the websocket client are kept so that cleanup can
     * unregister exactly those objects; each field is null before start and after cleanup.
     */
    private var navUpdatesWSListener: AppWebSocketClient.SignalListener? = null
    private var i18nUpdatesWSListener: AppWebSocketClient.SignalListener? = null
    private var sessionsUpdatesWSListener: AppWebSocketClient.SignalListener? = null

    /**
     * The in-flight fetch of current updates is held here so that a newer fetch or cleanup can
     * cancel it, leaving only the latest fetch able to publish.
     */
    private var loadJob: Job? = null

    /**
     * Created with no replay and no extra buffer, so emit suspends until the eager shareIn
     * collector below has taken the value.
     */
    private val contentUpdatesFlowSource = MutableSharedFlow<ContentUUIDs>()
    /**
     * The order matters: empty updates are dropped first, then a value equal to the previous one
     * is skipped, and only then are broadcasts sent. A repeated identical signal therefore
     * triggers no second banner or refetch.
     */
    private val contentUpdatesFlow: SharedFlow<ContentUUIDs> = contentUpdatesFlowSource
        .filterNot { it.updates.isEmpty() }
        .distinctUntilChanged()
        .onEach { contentUpdate: ContentUUIDs ->
            val updatesWithoutFeed = contentUpdate.updates.filterKeys {
                it != "FEED_POST_UPDATE"
            }
            // The feed key is removed only from what is broadcast, while collectors still receive
            // it. For example, {MENU_UPDATE=a, FEED_POST_UPDATE=b} broadcasts just MENU_UPDATE but
            // is shared with both keys; copy keeps the bannerOnly flag.
            sendUpdatesBroadcast(contentUpdate.copy(updates = updatesWithoutFeed))
        }
        .shareIn(coroutineScope, started = SharingStarted.Eagerly)

    /**
     * Emitted after translations are saved. With no replay, a signal sent while nobody collects is
     * lost.
     */
    private val translationsUpdateFlowSource = MutableSharedFlow<Unit>()
    private val translationsUpdateFlow: SharedFlow<Unit> = translationsUpdateFlowSource

    /**
     * Emitted once per start when the messages flag is on, and likewise lost if no collector is
     * active at that moment.
     */
    private val refreshBadgesFlowSource = MutableSharedFlow<Unit>()
    private val refreshBadgesFlow: SharedFlow<Unit> = refreshBadgesFlowSource

    override fun getContentUpdatesFlow(): SharedFlow<ContentUUIDs> = contentUpdatesFlow
    override fun getTranslationsUpdateFlow(): SharedFlow<Unit> = translationsUpdateFlow
    override fun getRefreshBadgesFlow(): SharedFlow<Unit> = refreshBadgesFlow

    /**
     * The steps run in a fixed order. The guard returns while no event exists. Cleanup removes
     * listeners from an earlier start so they are not registered twice, and the badge refresh runs
     * even when dynamic updates are disabled. Only after the feature check are the initial fetch
     * and the listeners set up.
     */
    override fun start(bannerOnly: Boolean) {
        if (!prireRoRepository.isEventInitialized) return
        cleanup()
        refreshBadgesFlowSetup()
        if (!configurationManager.isDynamicContentUpdateEnabled()) return
        // The event is captured once here, so reconnect refetches keep using this object even if
        // the repository later holds another.
        val event = prireRoRepository.event

        // fetch current update on start
        getAndPublishCurrentUpdates(event, bannerOnly)

        // updates from websocket
        val navUpdatesWSListenerName = "CONTENT_UPDATE_${event.appEIDPID}"
        // Each payload map is converted into a ContentChangeSignal. A conversion failure becomes
        // null and the signal is ignored without an error.
        val navUpdatesWsListener = object : AppWebSocketClient.SignalListener(navUpdatesWSListenerName, "nav/update") {
            override fun onSignalReceived(signalJsonPayload: Map<String, Any>) {
                val contentChangeSignal =
                    runCatching { ObjectMapperFactory.getMapper().convertValue(signalJsonPayload, ContentChangeSignal::class.java) }
                        .getOrNull()

                // The identifiers are written before they are emitted, so the database already
                // holds them when the broadcast handlers run. Unlike the initial fetch, these
                // values are emitted as received and are not diffed against stored ones.
                contentChangeSignal?.toContentUpdate(false)?.let { contentUpdate -> coroutineScope.launch { persistUpdatedContentUUIDs(contentUpdate); contentUpdatesFlowSource.emit(contentUpdate) } }
            }

            // Signals may have been missed while disconnected, so a full fetch is repeated, always
            // with bannerOnly false so the menu can be refetched.
            override fun onSignalReconnected() {
                super.onSignalReconnected()
                getAndPublishCurrentUpdates(event, bannerOnly = false)
            }
        }
        navUpdatesWSListener = navUpdatesWsListener

        val sessionsUpdatesWSListenerName = "SESSIONS_UPDATE_${event.appEIDPID}"
        // Same handling as the navigation listener, subscribed to the session topic.
        val sessionsUpdatesWsListener = object : AppWebSocketClient.SignalListener(sessionsUpdatesWSListenerName, "session/update") {
            override fun onSignalReceived(signalJsonPayload: Map<String, Any>) {
                val contentChangeSignal =
                    runCatching { ObjectMapperFactory.getMapper().convertValue(signalJsonPayload, ContentChangeSignal::class.java) }
                        .getOrNull()
                contentChangeSignal?.toContentUpdate(false)?.let { contentUpdate -> coroutineScope.launch { persistUpdatedContentUUIDs(contentUpdate); contentUpdatesFlowSource.emit(contentUpdate) } }
            }

            override fun onSignalReconnected() {
                super.onSignalReconnected()
                getAndPublishCurrentUpdates(event, bannerOnly = false)
            }
        }
        sessionsUpdatesWSListener = sessionsUpdatesWsListener

        val i18nUpdatesWsListenerName = "I18N_UPDATE${event.appEIDPID}"
        // Same handling again, for the translation topic.
        val i18nUpdatesWsListener = object : AppWebSocketClient.SignalListener(i18nUpdatesWsListenerName, "i18n/update") {
            override fun onSignalReceived(signalJsonPayload: Map<String, Any>) {
                val contentChangeSignal =
                    runCatching { ObjectMapperFactory.getMapper().convertValue(signalJsonPayload, ContentChangeSignal::class.java) }
                        .getOrNull()

                contentChangeSignal?.toContentUpdate(false)?.let { contentUpdate -> coroutineScope.launch { persistUpdatedContentUUIDs(contentUpdate); contentUpdatesFlowSource.emit(contentUpdate) } }
            }

            override fun onSignalReconnected() {
                super.onSignalReconnected()
                getAndPublishCurrentUpdates(event, bannerOnly = false)
            }
        }
        i18nUpdatesWSListener = i18nUpdatesWsListener

        // Registration happens only after all three objects exist and their fields are set, so
        // cleanup can find each of them.
        webSocketManager.addListener(navUpdatesWSListener)
        webSocketManager.addListener(i18nUpdatesWSListener)
        webSocketManager.addListener(sessionsUpdatesWSListener)
    }

    override fun stop() {
        cleanup()
    }

    /**
     * Emit suspends, so it is launched in the scope rather than called directly from this
     * non-suspending method.
     */
    private fun refreshBadgesFlowSetup() {
        if (!configurationManager.isDynamicContentUpdateMessagesEnabled()) return
        coroutineScope.launch {
            refreshBadgesFlowSource.emit(Unit)
        }
    }

    /**
     * A failed request, an unsuccessful response or an exception ends the coroutine without any
     * change. The response then replaces the event's whole i18n map, unless a string entry read
     * from both maps shows the new value sorting before the current one. For example, current "b"
     * and new "a" keeps the current map.
     */
    private fun updateEventI18N() {
        coroutineScope.launch {
            val updatedI18N = runCatching {
                val event = prireRoRepository.event
                ((contentChangeService.getCurrentI18N(resolveEventKey(579796363, "BuiltInFictitiousFunctionClassFactory", event)).takeIf { it.isSuccessful })?.body())
            }.getOrNull() ?: return@launch

            // The event is read again after the network call, so the save applies to the
            // repository's current object rather than one captured before the request.
            val updatedEvent = prireRoRepository.event

            val currentTr = updatedEvent.i18n[""] as? String
            val newTr = updatedI18N[""] as? String
            // If either entry is missing or is not a string, the comparison is skipped and the new
            // map is applied.
            if (currentTr != null && newTr != null && newTr < currentTr) {
                return@launch
            }

            // The event is saved and the helper updated before listeners are told, so collectors
            // of the translations flow see the new text.
            updatedEvent.i18n = updatedI18N
            prireRoRepository.saveEvent(updatedEvent)
            trHelper.updateTranslations(updatedEvent.i18n)
            translationsUpdateFlowSource.emit(Unit)
        }
    }

    /**
     * Merges the incoming identifiers over the stored ones, with incoming values winning and other
     * keys kept. For example, stored {MENU_UPDATE=m1, I18N_UPDATE=i1} plus incoming
     * {MENU_UPDATE=m2} gives {MENU_UPDATE=m2, I18N_UPDATE=i1}. Stored keys that were absent come
     * back as empty strings from getStoredContentUUIDs.
     */
    private suspend fun persistUpdatedContentUUIDs(contentUpdates: ContentUUIDs) {
        if (!prireRoRepository.isEventInitialized) return
        val event = prireRoRepository.event
        val storedContentUUIDs = getStoredContentUUIDs(event)
        val newUUIDs = (storedContentUUIDs?.updates ?: emptyMap()).toMutableMap().apply {
            contentUpdates.updates.forEach { update ->
                set(update.key, update.value)
            }
        }.toMap()
        // The row is keyed by the event's appEIDPID, so each event keeps its own set of
        // identifiers.
        prireRoDB.getPrireRoDao().insertContentUuids(DBContentUuids(event.appEIDPID, newUUIDs))
    }

    /**
     * Cancels the pending fetch, unregisters the three listeners and clears their fields, so a
     * later start begins from nothing registered.
     */
    private fun cleanup() {
        loadJob?.cancel()
        loadJob = null
        webSocketManager.removeListener(navUpdatesWSListener)
        webSocketManager.removeListener(i18nUpdatesWSListener)
        webSocketManager.removeListener(sessionsUpdatesWSListener)
        navUpdatesWSListener = null
        i18nUpdatesWSListener = null
        sessionsUpdatesWSListener = null
    }

    /**
     * The stored snapshot is read before the fresh values are persisted. The delta is therefore
     * taken against the state before this fetch; reading it after the write would compare the
     * fresh values with themselves.
     */
    private fun getAndPublishCurrentUpdates(event: PrireRoEvent, bannerOnly: Boolean) {
        loadJob?.cancel()

        loadJob = coroutineScope.launch {
            val storedContentUUIDs = getStoredContentUUIDs(event)

            val contentChanges = runCatching { contentChangeService.getContentChanges(resolveEventKey(-1693903535, "ProtoBufTypeBuilder", event)) }
                .getOrNull()
                ?.takeIf { it.isSuccessful }
                ?.body()

            // If the request throws, fails or has no body, nothing is persisted or emitted.
            val freshContentUpdates = contentChanges?.toContentUpdate(bannerOnly) ?: return@launch

            persistUpdatedContentUUIDs(freshContentUpdates)

            val updatesDiff = freshContentUpdates.calculateContentUpdateDelta(storedContentUUIDs)

            contentUpdatesFlowSource.emit(updatesDiff)
        }
    }

    /**
     * Returns null when the event has no row. Otherwise it returns the four known keys, with any
     * missing key as an empty string and bannerOnly false; other stored keys are not included.
     */
    private suspend fun getStoredContentUUIDs(event: PrireRoEvent): ContentUUIDs? {
        val storedContentUUIDs = prireRoDB.getPrireRoDao().getContentUuids(event.appEIDPID) ?: return null
        val sessionsId = (storedContentUUIDs.uuids["SESSIONS_UPDATE"] as String?).orEmpty()
        val menuId = (storedContentUUIDs.uuids["MENU_UPDATE"] as String?).orEmpty()
        val i18nId = (storedContentUUIDs.uuids["I18N_UPDATE"] as String?).orEmpty()
        val feedId = (storedContentUUIDs.uuids["FEED_POST_UPDATE"] as String?).orEmpty()
        return ContentUUIDs(
            mapOf(
                "SESSIONS_UPDATE" to sessionsId,
                "MENU_UPDATE" to menuId,
                "I18N_UPDATE" to i18nId,
                "FEED_POST_UPDATE" to feedId
            ),
            false
        )
    }

    /**
     * Returns the body only for a successful response and null otherwise; exceptions reach the
     * caller, which wraps this in runCatching.
     */
    private suspend fun getUpdatedNavSpotman(event: PrireRoEvent): Map<String, Any?>? {
        return contentChangeService.getNavSpotman(resolveEventKey(1437503474, "native_onBookmarkMouseUpEvent", event)).takeIf { it.isSuccessful }?.body()
    }

    /**
     * Fetches the navigation data and stores it under one entry of a copy of the application's
     * event data. It then replaces that data and sends a broadcast so receivers reload it.
     */
    private fun updateAppMenu(contentUUIDs: ContentUUIDs) {
        if (contentUUIDs.bannerOnly) return // do not fetch nav menu for banner only

        coroutineScope.launch {
            val navSpotman = runCatching { getUpdatedNavSpotman(prireRoRepository.event) }
                .getOrNull()
                ?: return@launch

            // The map is copied, changed and set back as a whole, rather than edited in place.
            PrireRoApplication.INSTANCE
                .updateEventData(
                    PrireRoApplication.INSTANCE.eventData().toMutableMap().apply {
                        this[decryptMenuString(charArrayOf(), 11, 78).intern()] = navSpotman
                    }.toMap()
                )

            broadcastManager.sendBroadcast(Intent("event_data_replicated_and_calculated"))
        }
    }

    /**
     * A banner is sent for every non-empty update. Each of the three handlers then runs only if
     * its key has a non-empty value. For example, {SESSIONS_UPDATE="", MENU_UPDATE=x} lists only
     * MENU_UPDATE in the banner and refetches the menu, while sessions are skipped.
     */
    private fun sendUpdatesBroadcast(contentUUIDs: ContentUUIDs) {
        if (contentUUIDs.updates.isEmpty()) return

        showBanner(contentUUIDs)

        if (!contentUUIDs.updates["SESSIONS_UPDATE"].isNullOrEmpty()) {
            updateSessions(contentUUIDs)
        }

        if (contentUUIDs.updates["MENU_UPDATE"].isNullOrEmpty().not()) {
            updateAppMenu(contentUUIDs)
        }

        if (!contentUUIDs.updates["I18N_UPDATE"].isNullOrEmpty()) {
            updateEventI18N()
        }
    }

    /**
     * The identifier is written to the default shared preferences; apply writes it asynchronously
     * and reports no result.
     */
    private fun updateSessions(contentUUIDs: ContentUUIDs) {
        PreferenceManager.getDefaultSharedPreferences(PrireRoApplication.INSTANCE.applicationContext)
            .edit()
            .putString(
                decryptString(28, intArrayOf()).intern(),
                contentUUIDs.updates["SESSIONS_UPDATE"]
            )
            .apply()
    }

    /**
     * Only keys with non-empty values go into the extras list that receivers of the banner intent
     * read.
     */
    private fun showBanner(contentUUIDs: ContentUUIDs) {
        val intent = Intent(decryptString(42, intArrayOf()).intern())
        val filtered = contentUUIDs.updates.filterNot { it.value.isEmpty() }
        intent.putStringArrayListExtra("extras", ArrayList(filtered.keys))
        broadcastManager.sendBroadcast(intent)
    }

    /**
     * Holds the string decoding routines and the reflective helpers, whose resolved methods are
     * cached in ClassResolver.methods by an integer key.
     */
    companion object {
        // round keys of the block string cipher
        private lateinit var stringKeys: IntArray

        // encoded method names for the block string cipher
        private val nameBytes = byteArrayOf()

        // key character of the pair string cipher
        private const val menuKey = '\ube8e'

        // substitution table of the pair string cipher
        private val menuTable = charArrayOf()

        // encoded method names for the pair string cipher
        private val menuNameBytes = byteArrayOf()

        /**
         * The round keys must exist before the first decryptString call reads them.
         */
        init {
            initStringKeys()
        }

        private fun initStringKeys() {
            stringKeys = intArrayOf()
        }

        // returns the cached static method, resolving and caching it on first use
        private fun cachedMethod(key: Int, lookup: () -> Method): Method =
            ClassResolver.methods[key] as Method? ?: lookup().also { ClassResolver.methods[key] = it }

        // invokes a cached static method, unwrapping the reflective exception
        private fun invokeStatic(key: Int, args: Array<Any?>, lookup: () -> Method): Any? =
            try {
                // The receiver is null because each looked-up method is static.
                cachedMethod(key, lookup).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target, so the cause is rethrown and
                // callers such as runCatching see the original exception.
                throw e.cause ?: e
            }

        // applies a helper, looked up by name, to the event
        private fun resolveEventKey(cacheKey: Int, methodName: String, event: PrireRoEvent): String =
            invokeStatic(cacheKey, arrayOf(event)) {
                (ClassResolver.resolve(32, 2047, '\u0000') as Class<*>).getMethod(methodName, PrireRoEvent::class.java)
            } as String

        // same as the deprecated String(byte[], 0) constructor
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

        /**
         * Builds bytes as a running sum, starting from a value derived from seed and adding
         * successive entries of nameBytes from an index derived from start. The array has 1 - 2 *
         * countParam entries and the loop returns when i reaches -2 * countParam. With countParam
         * 0, one byte is written and the loop returns before nameBytes is read.
         */
        private fun decodeName(start: Int, seed: Short, countParam: Int): String {
            var index = 4 - start * 3
            val count = countParam * 2
            var value = 68 - seed * 3
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    return asciiString(bytes)
                }
                val b = nameBytes[index]
                index++
                i++
                value += b
            }
        }

        /**
         * Each stored key is passed through a reflectively resolved static method that takes an
         * Int, giving a new array of the same length.
         */
        private fun transformKeys(keys: IntArray): IntArray = IntArray(keys.size) { index ->
            invokeStatic(-563520278, arrayOf(keys[index])) {
                (ClassResolver.resolve(4, 1082, 24318.toChar()) as Class<*>)
                    .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
            } as Int
        }

        // block string cipher: 16 Feistel rounds over pairs of ints
        private fun decryptString(length: Int, data: IntArray): String {
            // DecodeState carries the block index and the left and right halves between this
            // method and the reflective round helpers.
            val state = DecodeState()
            val block = CharArray(4)
            val out = CharArray(data.size * 2)
            // the first pass only sizes the round key buffer
            val roundKeys = IntArray(transformKeys(stringKeys).size)
            val keys = transformKeys(stringKeys)
            System.arraycopy(keys, 0, roundKeys, 0, roundKeys.size)
            state.index = 0
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The keys are reversed before the rounds and reversed back after each block, so
                // each block starts from the same order. The rounds read entries 0 to 17, so at
                // least 18 keys are needed.
                DecodeState.reverseKeys(roundKeys)
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = DecodeState.feistel(state.left)
                    val next = invokeStatic(1530832572, arrayOf(state, mixed, state, state)) {
                        (ClassResolver.resolve(47, 17, 1889.toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    } as Int
                    // Each round shifts the halves: the new left is the old right, and the new
                    // right comes from the reflective call.
                    state.left = state.right
                    state.right = next
                }
                // These lines undo the last round's swap before the final two keys are mixed in.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                DecodeState.reverseKeys(roundKeys)
                out[state.index * 2] = block[0]
                out[state.index * 2 + 1] = block[1]
                out[state.index * 2 + 2] = block[2]
                out[state.index * 2 + 3] = block[3]
                // advances the block index
                invokeStatic(131491972, arrayOf(state, state)) {
                    (ClassResolver.resolve(21, 164, '\u0000') as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                }
            }
            // Each int of data yields two chars; length keeps only the first length chars of the
            // result.
            return String(out, 0, length)
        }

        /**
         * Works like decodeName but subtracts menuNameBytes entries, and it advances the index
         * before the end check.
         */
        private fun decodeMenuName(countParam: Int, seed: Byte, start: Int): String {
            var index = 3 - start * 4
            val count = countParam * 4
            var value = 106 - seed * 4
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                index++
                if (i == last) {
                    return asciiString(bytes)
                }
                value = -menuNameBytes[index] + value
                i++
            }
        }

        private fun decodeChar(c: Char): Char =
            invokeStatic(440810082, arrayOf(c.code)) {
                (ClassResolver.resolve(7, 0, '\u0000') as Class<*>).getMethod("", Int::class.javaPrimitiveType)
            } as Char

        // pair string cipher over a square substitution table
        private fun decryptMenuString(data: CharArray, length: Int, shift: Byte): String {
            // Odd-length input has its last char decoded by subtracting shift alone. Each
            // remaining pair of equal chars has shift subtracted from both. Unequal pairs are
            // looked up in a square table whose width comes from menuKey. The reflective helpers
            // compute a column and an index from the shared state.
            val state = DecodeState()
            val table = CharArray(menuTable.size) { decodeChar(menuTable[it]) }
            val width = decodeChar(menuKey).code
            val out = CharArray(length)
            val pairsEnd: Int
            if (length % 2 != 0) {
                pairsEnd = length - 1
                // For example, length 11 gives pairsEnd 10, so out[10] = data[10] - shift and
                // chars 0 to 9 are handled as five pairs.
                out[pairsEnd] = (data[pairsEnd].code - shift).toChar()
            } else {
                pairsEnd = length
            }
            // At least one full pair is needed before the loop reads data[index + 1].
            if (pairsEnd > 1) {
                state.index = 0
                while (state.index < pairsEnd) {
                    state.first = data[state.index]
                    state.second = data[state.index + 1]
                    if (state.first == state.second) {
                        out[state.index] = (state.first.code - shift).toChar()
                        out[state.index + 1] = (state.second.code - shift).toChar()
                    } else {
                        val column = invokeStatic(
                            -2147189056,
                            arrayOf(state, state, width, state, state, width, state, state, width, state, state, width, state)
                        ) {
                            (ClassResolver.resolve(4, 1604, 61635.toChar()) as Class<*>).getMethod(
                                decodeMenuName(0, 0, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                Any::class.java
                            )
                        } as Int
                        if (column == state.secondColumn) {
                            val firstIndex = invokeStatic(
                                -1966141933,
                                arrayOf(state, state, width, width, state, state, width, width, state, width, state)
                            ) {
                                (ClassResolver.resolve(30, 1708, 35867.toChar()) as Class<*>).getMethod(
                                    decodeMenuName(0, 1, 0), Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                )
                            } as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // When both chars are in the same row, each column moves one step left
                            // and wraps around. With width 5, column 0 becomes (0 + 5 - 1) % 5 =
                            // 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else {
                            // When the row and column both differ, the chars swap columns and keep
                            // their rows: (r1, c1) and (r2, c2) map to table[r1 * w + c2] and
                            // table[r2 * w + c1].
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            out[state.index] = table[firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            for (i in 0 until length) {
                // This last XOR applies to every output char, including the odd trailing one set
                // before the pair loop.
                out[i] = (out[i].code xor 0x359a).toChar()
            }
            return String(out)
        }
    }
}
