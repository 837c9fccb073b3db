package o

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.spotmanmenu.rows.Row
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * The side ("spotman") menu's document and its rows, shared by the activity's screens; the sync
 * screen preloads it. The rows are the document's headers and its elements that are not in the
 * navigation bar, each built from its data source, the sync row last.
 */
class SpotManMenuViewModel : ViewModel() {
    private val menu = MutableLiveData<EnumNavDoc>()
    private var menuRows by mutableStateOf<List<Row>>(emptyList())
    private var loading: Job? = null

    /** Whether the app is online: rows that are not available offline need it. */
    var network by mutableStateOf(DatadogUserInfoProvider.networkStateMonitor.isConnected)
        private set

    /** Why the event's server refuses this account, while it does (nothing in this tree reports it yet). */
    var accessDeniedReason by mutableStateOf<String?>(null)

    init {
        DatadogUserInfoProvider.networkStateMonitor.pages
            .onEach { network = it == ConnectionState.Connected }
            .launchIn(viewModelScope)
    }

    fun loadMenu(doc: EnumNavDoc) {
        updateNavDoc(doc, invalidate = false)
    }

    fun getRows(): List<Row> = menuRows

    /** Shows [navDoc]'s rows; the same document is built again only when [invalidate]. */
    fun updateNavDoc(navDoc: EnumNavDoc, invalidate: Boolean) {
        if (!invalidate && menu.value === navDoc) return
        menu.value = navDoc
        val docs: List<RowNavDoc> = navDoc.headers + navDoc.elements.filterNot { it.isInNavBar }
        val (sync, others) = docs.partition { it.rowRenderType == RowRenderType.SyncRow }
        loading?.cancel()
        loading = viewModelScope.launch {
            // A row whose source fails or gives nothing is left out.
            menuRows = (others + sync).mapNotNull { doc ->
                runCatching { doc.inflater.loadRowInfo(null)?.let { createRow(it, doc, DateTime.now()) } }.getOrNull()
            }
        }
    }
}
