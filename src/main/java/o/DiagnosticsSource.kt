package o

import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.StateFlow

interface DiagnosticsSource {
    /**
     * Flow of diagnostic states.
     */
    fun states(): StateFlow<List<StopState>>

    fun clear()

    /**
     * Offer a value emitted through a [DiagnosticsKey]; returns whether it was accepted.
     */
    fun accept(key: DiagnosticsKey, value: Any?): Boolean
}
