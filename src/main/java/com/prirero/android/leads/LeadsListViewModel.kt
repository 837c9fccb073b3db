/*
 * Holds the state of a leads screen with two paged lists (own leads and others' leads), a search
 * mode and a multi-select mode, and exposes it to the UI as flows. A private state flow is
 * combined with the repository's lead counts and the selected ids to build screenState. The
 * own-leads pager is combined with the same selection, so each item carries its selected flag.
 * User actions either update the state or selection, or run app scripts that open, scan or delete
 * leads. One-off UI events are appended to the state's event list until the UI consumes them by
 * id, and failures from paging, search and deletion are sent as a local broadcast carrying an
 * in-app notification bundle.
 */
package com.prirero.android.leads

import android.content.Intent
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.savedstate.SavedStateRegistryOwner
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.notification.inapp.InAppAction
import com.prirero.android.notification.inapp.data.InAppNotificationContent
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import o.NavDocViewModel as BaseViewModel
import o.ErrorReporter
import com.prirero.android.notification.inapp.data.InAppBundles
import o.ClassResolver as ReflectionCache
import o.DecodeState as StringDecoder
import o.TrHelper
import o.DatadogUserInfoProvider as AppContainer
import java.lang.reflect.Method

/**
 * Every dependency except the saved state handle has a default taken from shared singletons, which
 * lets Factory build it from the handle alone.
 */
class LeadsListViewModel(
    private val trHelper: TrHelper = TrHelper.getInstance(),
    private val leadsRepository: LeadsRepository = AppContainer.leadsRepository,
    private val localBroadcastManager: LocalBroadcastManager = AppContainer.broadcastSender(),
    savedStateHandle: SavedStateHandle
) : BaseViewModel<NavDoc>(savedStateHandle) {

    /**
     * Source state before lead counts and selection are merged in. The UI should read screenState,
     * because fields such as the counts are only filled there.
     */
    val _screenState: MutableStateFlow<LeadsListUiState> = MutableStateFlow(
        LeadsListUiState(
            title = trHelper.translate("leads.title")
        )
    )

    // Create the pager for "my" leads (with error handler)
    private val _myLeadsPager: Flow<PagingData<Lead>> = Pager(
        config = PagingConfig(pageSize = 50),
        pagingSourceFactory = {
            LeadsPagingSource(
                leadsType = LeadsRepositoryImpl.LeadsType.Mine,
                onError = {
                    sendErrorBroadcast(trHelper.translate(KEY_GENERIC_ERROR))
                }
            )
        }
    ).flow.cachedIn(viewModelScope)

    // Create the pager for "others" leads (with error handler)
    private val otherLeadsPager: Flow<PagingData<Lead.OtherLead>> = Pager(
        config = PagingConfig(pageSize = 50),
        pagingSourceFactory = {
            LeadsPagingSource(
                leadsType = LeadsRepositoryImpl.LeadsType.Others,
                onError = {
                    sendErrorBroadcast(trHelper.translate(KEY_GENERIC_ERROR))
                }
            )
        }
    ).flow.cachedIn(viewModelScope).map {
        // Each item from the Others source is cast to OtherLead as the page is collected. Caching
        // happens before this map, so the cast runs again for each new collector.
        it.map { lead -> lead as Lead.OtherLead }
    }

    /**
     * Ids of selected own leads, in the order they were picked. It is cleared by
     * onToggleSelection, by onPageChanged and after a successful delete.
     */
    private val _selectedItemsFlow = MutableStateFlow<List<String>>(emptyList())
    private val selectedItemsFlow = _selectedItemsFlow.asStateFlow()

    // Mark the selected leads in the emissions of _myLeadsPager
    private val myLeadsPager: Flow<PagingData<Lead.MyLead>> = combine(_myLeadsPager, selectedItemsFlow) { myLeadsPagingData, selectedIds ->
        myLeadsPagingData.map {
            (it as Lead.MyLead).copy(isSelected = selectedIds.contains(it.id))
        }
    }

    /**
     * Any emission from the three sources rebuilds the state, with counts from the repository and
     * isSelected recomputed on each MyLead search result. Example: selection [a] with results
     * [MyLead a, MyLead b, OtherLead c] gives a selected, b unselected and c unchanged. Eager
     * sharing starts collecting when the view model is built.
     */
    val screenState: StateFlow<LeadsListUiState> = combine(_screenState, leadsRepository.leadsCountFlow, selectedItemsFlow) { newState, leadsCount, selectedIds ->
        newState.copy(
            myLeadsCount = leadsCount.mine,
            othersLeadsCount = leadsCount.others,
            searchResults = newState.searchResults.map {
                if (it is Lead.MyLead) {
                    it.copy(isSelected = selectedIds.contains(it.id))
                } else {
                    it
                }
            }
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        LeadsListUiState(title = trHelper.translate("leads.title"))
    )

    /**
     * Drops every event with this id. An unknown id leaves the list as it was.
     */
    fun onEventConsumed(id: String) {
        _screenState.update { newState ->
            newState.copy(events = newState.events.filterNot { it.id == id })
        }
    }

    /**
     * The paged lists are not reloaded here; a RefreshLeads event asks the UI to do it. When
     * search mode is on with a stored term, the search is also run again.
     */
    fun onRefresh() {
        _screenState.update { it.copy(isRefreshing = true) }

        if (_screenState.value.isInSearchMode && _screenState.value.searchTerm != null) {
            onSearch(_screenState.value.searchTerm!!)
        }

        _screenState.update {
            it.copy(events = it.events + listOf(LeadsListEvent.RefreshLeads()))
        }

        _screenState.update { it.copy(isRefreshing = false) }
    }

    /**
     * Terms shorter than two characters after trimming are ignored with no state change. For
     * example, " a " trims to length 1 and returns, while " ab " stores and searches "ab".
     */
    fun onSearch(searchTerm: String) {
        // Stop if search string is shorter than 2 char
        if (searchTerm.trim().length < 2) {
            return
        }

        _screenState.update {
            it.copy(
                isSearching = true,
                searchTerm = searchTerm.trim()
            )
        }

        searchLeads(searchTerm.trim())
    }

    /**
     * Runs in viewModelScope, so it is cancelled with the view model. The repository gets an error
     * callback that broadcasts the generic message. The results replace any earlier ones and clear
     * both busy flags.
     */
    private fun searchLeads(searchString: String) {
        viewModelScope.launch {
            val searchResults =
                leadsRepository.searchLeads(searchString) {
                    sendErrorBroadcast(trHelper.translate(KEY_GENERIC_ERROR))
                }

            // True when at least one result is an unscanned lead (scannedBy == "")
            val hasUnscannedLead = searchResults.any { it.scannedBy == "" }

            _screenState.update {
                it.copy(
                    isRefreshing = false,
                    isSearching = false,
                    hasSearched = true,
                    searchResults = searchResults,
                    hasUnscanned = hasUnscannedLead
                )
            }
        }
    }

    /**
     * Resets the term and results but leaves isInSearchMode untouched.
     */
    fun onClearSearch() {
        _screenState.update {
            it.copy(
                isSearching = false,
                hasSearched = false,
                searchTerm = null,
                searchResults = emptyList()
            )
        }
    }

    /**
     * isSearching doubles as the busy flag while the delete script runs.
     */
    fun onDeleteLeads() {
        val selectedIds = _selectedItemsFlow.value
        // Don't do anything if the list of selected items is empty
        if (selectedIds.isEmpty()) {
            return
        }

        _screenState.update { it.copy(isSearching = true) }

        AppContainer.appScriptsExecutor.executeAppScript(
            AppScriptInfo(
                DELETE_LIST_ENDPOINT,
                mapOf("ids" to selectedIds)
            ),
            onSuccess = {
                _screenState.update { it.copy(isSearching = false) }
                _selectedItemsFlow.update { emptyList() }
            },
            onError = {
                ErrorReporter.report(it)
                sendErrorBroadcast(trHelper.translate(KEY_GENERIC_ERROR))

                _screenState.update { state -> state.copy(isSearching = false) }
            }
        )
    }

    /**
     * Clears the selection, turns off selection mode and queues DismissSearch in one update, then
     * resets the search fields.
     */
    fun onPageChanged() {
        _selectedItemsFlow.update { emptyList() }

        // Also turn off selection and ask the UI to dismiss the search
        _screenState.update {
            it.copy(
                isSelectionEnabled = false,
                events = it.events + listOf(LeadsListEvent.DismissSearch())
            )
        }

        onClearSearch()
    }

    fun getSelectedItemsFlow() = selectedItemsFlow

    fun getMyLeadsPager() = myLeadsPager
    fun getOtherLeadsPager() = otherLeadsPager

    /**
     * The selection is emptied both when entering and when leaving selection mode.
     */
    fun onToggleSelection() {
        _selectedItemsFlow.update { emptyList() }
        _screenState.update { it.copy(isSelectionEnabled = !it.isSelectionEnabled) }
    }

    fun onLeadSelected(id: String) {
        // Builds a new list instead of mutating the old one, because StateFlow only emits when the
        // new value is not equal to the current one. Example: [a, b] toggling b gives [a], then
        // toggling c gives [a, c].
        _selectedItemsFlow.update { selected ->
            selected.toMutableList().apply {
                if (this.contains(id)) this.remove(id) else this.add(id)
            }
        }
    }

    /**
     * Runs the open-document script with the lead id as its only argument.
     */
    fun onLeadClicked(id: String) {
        AppContainer.appScriptsExecutor.executeAppScript(
            AppScriptInfo(
                OPEN_DOCUMENT_ENDPOINT,
                mapOf("" to id)
            )
        )
    }

    fun onScanLeadClicked() {
        AppContainer.appScriptsExecutor.executeAppScript(
            AppScriptInfo(SCAN_LEAD_ENDPOINT)
        )
    }

    /**
     * Builds a notification bundle that carries only the translated title, with empty text and
     * style fields.
     */
    private fun sendErrorBroadcast(title: String) {
        val notificationContent = InAppBundles.build(
            InAppNotificationContent(title, "", null),
            InAppNotificationStyle(null, "", "", "", "", ""),
            InAppAction(),
            5
        )

        // The intent action is decoded on every call and interned. LocalBroadcastManager delivers
        // it only to receivers registered in this process.
        Intent(decodeString(TextUtils.indexOf("", "", 0, 0), charArrayOf()).intern()).apply {
            putExtras(notificationContent)
        }.also { localBroadcastManager.sendBroadcast(it) }
    }

    companion object {
        private const val OPEN_DOCUMENT_ENDPOINT = "actions/open-document"
        private const val DELETE_LIST_ENDPOINT = "leads/delete-leads"
        private const val SCAN_LEAD_ENDPOINT = "leads/scan-lead"
        private const val KEY_GENERIC_ERROR = "leads.generic_error"

        private const val DECODE_KEY = 8199568703127230756L
        /**
         * Per-character increments read by decodeMethodName when the name is longer than one byte.
         */
        private val NAME_BYTES = byteArrayOf()

        // Decodes a string kept in encoded form; each character is decoded by a method looked up at runtime
        private fun decodeString(offset: Int, encoded: CharArray): String {
            // The prepared array begins with four key characters, followed by the encoded text.
            val decoder = StringDecoder()
            val chars = StringDecoder.prepare(DECODE_KEY xor 0x672ffa9d38aea700L, encoded, offset)
            decoder.cursor = 4
            // The loop never moves the cursor itself. The step method invoked at the end of each
            // pass must advance decoder.cursor, or the loop will not end.
            while (decoder.cursor < chars.size) {
                decoder.keyIndex = decoder.cursor - 4
                val position = decoder.cursor
                // Each encoded character is XORed with one of the four leading characters, chosen
                // by position modulo 4. Those leading characters are never overwritten, because
                // the position starts at 4.
                val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                val keyIndex = decoder.keyIndex.toLong()
                try {
                    // Both reflected methods are cached in ReflectionCache.methods under fixed
                    // integer keys, so each class lookup and getMethod call happens only on first
                    // use.
                    var charMethod = ReflectionCache.methods[-1951766160]
                    if (charMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.resolve(
                            (android.os.Process.myTid() shr 22) + 42,
                            1482 - (KeyEvent.getMaxKeyCode() shr 16),
                            (12504 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>
                        charMethod = owner.getMethod(
                            decodeMethodName(0, 0, -1),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-1951766160] = charMethod
                    }
                    // The static method receives the mixed value, the index relative to the text
                    // start and the key, and returns the decoded character in place.
                    chars[position] = (charMethod as Method).invoke(null, mixed, keyIndex, DECODE_KEY) as Char

                    var stepMethod = ReflectionCache.methods[102295480]
                    if (stepMethod == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        stepMethod = (ReflectionCache.resolve(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 47,
                            17 - View.combineMeasuredStates(0, 0),
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 1888).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methods[102295480] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the underlying
                    // error.
                    throw e.cause ?: e
                }
            }
            // Drops the four key characters and keeps only the decoded text.
            return String(chars, 4, chars.size - 4)
        }

        // Builds the name of the character decoding method
        private fun decodeMethodName(lengthFactor: Byte, seed: Int, offset: Byte): String {
            // index starts at offset + 4 and is incremented before each read, so the first byte
            // read from NAME_BYTES is at offset + 5.
            var index = offset + 4
            var value = 101 - seed * 2
            val source = NAME_BYTES
            // With lengthFactor 0 the length is 1. The call (0, 0, -1) therefore writes the single
            // value 101 and returns before reading NAME_BYTES. Each longer name adds the next
            // source byte to the previous value.
            val length = 1 - lengthFactor * 4
            val result = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                result[position] = value.toByte()
                index++
                if (next == length) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source[index]
                position = next
            }
        }
    }

    /**
     * The key and modelClass are ignored, and a LeadsListViewModel with default dependencies is
     * always returned. This factory only suits requests for that class.
     */
    class Factory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?
    ) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            @Suppress("UNCHECKED_CAST")
            return LeadsListViewModel(savedStateHandle = handle) as T
        }
    }
}
