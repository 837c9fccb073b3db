/*
 * Turns diagnostics-screen actions into one-shot UI events: handle routes each action, text and
 * toggle changes go to the source's accept, and the outcome is emitted on events as a message,
 * progress, navigation or reload signal. The source starts loading when the model is created, and
 * states exposes its state stream directly.
 */
package o

import com.prirero.android.ui.diagnostics.Destination
import com.prirero.android.ui.diagnostics.DiagnosticsKey
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DiagnosticsViewModel(
    private val source: DiagnosticsSource = DefaultDiagnosticsSource()
) : CoroutinePresenter() {

    /**
     * One buffer slot lets tryEmit succeed while a collector is busy; with no replay, events sent
     * while nobody collects, or beyond that slot, are lost.
     */
    private val mutableEvents = MutableSharedFlow<DiagnosticsEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<DiagnosticsEvent> = mutableEvents.asSharedFlow()
    val states = source.states()

    init {
        source.load()
    }

    /**
     * InputChanged and ToggleChanged take identical paths through accept; only ActionClicked is
     * matched by key.
     */
    fun handle(event: DiagnosticsAction) {
        when (event) {
            is InputChanged -> onActiveSession(event)
            is ActionClicked -> onSendAction(event)
            is ToggleChanged -> onStartNewSession(event)
        }
    }

    private fun onActiveSession(session: InputChanged) {
        // A rejected change always shows Unknown error, while an accepted one shows a message only
        // for keys that message maps, e.g. EnableDebugging.
        if (source.accept(session.key, session.value)) {
            message(session.key)?.let {
                mutableEvents.tryEmit(ShowMessage(it))
            }
        } else {
            mutableEvents.tryEmit(
                    ShowMessage("Unknown error")
            )
        }
    }

    private fun onSendAction(action: ActionClicked) {
        when (val key = action.key) {
            DiagnosticsKey.ReloadNotifications -> {
                mutableEvents.tryEmit(NotificationsReloaded.INSTANCE)
            }
            DiagnosticsKey.CreateDeviceStatusDoc -> {
                PresenterScopes.scopeOf(this).launch {
                    // Suspending emit waits for buffer room, so progress and then the message both
                    // reach collectors in order.
                    mutableEvents.emit(ShowProgress.INSTANCE)
                    message(key)?.let {
                        mutableEvents.emit(ShowMessage(it))
                    }
                }
            }
            DiagnosticsKey.AppSettings -> {
                mutableEvents.tryEmit(Navigate(Destination.Settings))
            }
            else -> {
                mutableEvents.tryEmit(ShowMessage("Operation not supported"))
            }
        }
    }

    private fun onStartNewSession(session: ToggleChanged) {
        if (source.accept(session.key, session.value)) {
            message(session.key)?.let {
                mutableEvents.tryEmit(ShowMessage(it))
            }
        } else {
            mutableEvents.tryEmit(
                    ShowMessage("Unknown error")
            )
        }
    }

    companion object {

        private fun message(key: DiagnosticsKey): String? {
            return when (key) {
                DiagnosticsKey.DisableAppLock -> "Please close the app to apply the changes"
                DiagnosticsKey.EnableDebugging -> "Restart the app to see the changes"
                DiagnosticsKey.CreateDeviceStatusDoc -> "Creating new DeviceStatus document..."
                else -> null
            }
        }
    }
}
