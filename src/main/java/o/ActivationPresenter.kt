/*
 * Drives device activation from a code and an optional passenger field pair, and publishes
 * progress and outcome as SyncEvent values. The events go through a replaying shared flow that is
 * exposed as LiveData. Creating the presenter starts loadActivation unless loadOffline is set;
 * that method counts stored events, validates the code, emits start and loading events, then hands
 * off to EventActivator. On success it runs device setup and loads a NavDoc from ConfigRepository,
 * emitting LoadingCompleteSync. On failure, handleFailure may fall back to a stored active event
 * and emit OfflineSync; otherwise toBackEndException maps the error to a code and message key and
 * emits ErrorSync.
 */
package o

import android.graphics.Color
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ConfigRepository
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.data.ErrorSync
import com.prirero.android.fragments.sync.data.EventLoadingSync
import com.prirero.android.fragments.sync.data.LoadingCompleteSync
import com.prirero.android.fragments.sync.data.OfflineSync
import com.prirero.android.fragments.sync.data.StartActivationSync
import com.prirero.android.fragments.sync.data.SyncEvent
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.ObjectMapperFactory
import java.net.SocketException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repository, feature flags and content update manager default to DatadogUserInfoProvider members,
 * so Factory only has to supply the Bundle values.
 */
class ActivationPresenter(
    activationCode: String,
    private val paxFieldLabel: String? = null,
    private val paxFieldValue: String? = null,
    openFromLoginScreen: Boolean,
    loadOfflineData: Boolean? = null,
    private val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    private val configurationManager: FeatureFlags = DatadogUserInfoProvider.featureFlags,
    private val contentUpdateManager: ContentUpdateManager = DatadogUserInfoProvider.contentUpdateManager,
    private val loadOffline: Boolean = false
) : ViewModel() {
    /**
     * Mutable copy of the constructor argument; loadActivation overwrites it before launching, and
     * the coroutine reads this field, so validation and activation use the latest code.
     */
    private var activationCode = activationCode
    /**
     * True only when both label and value were supplied; validate uses it to choose between the
     * wrong-information error and the invalid-code error.
     */
    private val hasFields get() = paxFieldValue != null && paxFieldLabel != null
    /**
     * A replay of 1 lets an observer that subscribes late, such as after a configuration change,
     * still receive the most recent event.
     */
    private val syncFlow = MutableSharedFlow<SyncEvent>(1)
    /**
     * Every read of this getter wraps the flow in a new LiveData, so callers should keep the
     * returned instance instead of reading the property again.
     */
    val syncEvents: LiveData<SyncEvent>
        get() = syncFlow.asLiveData()

    init {
        // Activation starts as soon as the presenter is built; with loadOffline true nothing is
        // loaded here.
        if (!loadOffline) loadActivation(activationCode)
    }

    companion object {
        /**
         * XORed with KEY_MASK to form the key given to DecodeState.prepare, and also passed
         * unchanged into the per-character step.
         */
        private const val STRING_KEY = -7259919984702968293L
        private const val KEY_MASK = 0x7be7a6d9b6d46151L
        /**
         * Table that decodeName reads its step increments from.
         */
        private val EMPTY_BYTES = byteArrayOf()

        // Builds a short member name from the lookup table.
        private fun decodeName(seed: Int, offset: Int, size: Int): String {
            // The result has 2*size+1 characters, so size 0 yields a one-character string whose
            // value depends only on offset.
            val length = size * 2 + 1
            var value = offset * 2 + 67
            var index = 3 - seed * 3
            val bytes = ByteArray(length)
            var position = 0
            // Each pass writes the current value as one byte, then either returns once length
            // bytes are written or adds the next table entry; with size 0 the loop returns after
            // the first byte without reading the table.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                index++
                if (next == length) return String(bytes, Charsets.ISO_8859_1)
                value += EMPTY_BYTES[index]
                position = next
            }
        }

        // Rethrows the cause of a failed reflective call, or the failure itself.
        private inline fun <T> unwrapCause(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // Reflective invoke wraps the callee's exception in InvocationTargetException;
                // rethrowing the cause lets the caller see the original exception.
                throw e.cause ?: e
            }

        // Decodes an obfuscated string; every character step is resolved reflectively.
        private fun decryptString(seed: Int, encoded: CharArray): String {
            val state = DecodeState()
            // The first four prepared chars form a header: the loop starts at index 4 and the
            // returned string leaves them out.
            val chars = DecodeState.prepare(STRING_KEY xor KEY_MASK, encoded, seed)
            state.index = 4
            while (state.index < chars.size) {
                val target = unwrapCause {
                    // The class and method are resolved again on every iteration; this first call
                    // receives the state and the array and returns the array that the decoded char
                    // is written into.
                    val stepClass = ClassResolver.resolve(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 395,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 44091).toChar(),
                        3 - (ViewConfiguration.getEdgeSlop() shr 16)
                    ) as Class<*>
                    stepClass.getMethod(decodeName(0, 0, 0), Any::class.java, Any::class.java, Any::class.java)
                        .invoke(null, state, state, chars)
                } as CharArray
                // The index is captured before the third call, which also receives the state, so
                // the char is stored at the position it was computed for.
                val position = state.index
                // Each char is XORed with one of the four header chars chosen by index mod 4; for
                // example, index 6 pairs with header char 2.
                val mixed = (chars[state.index].code xor chars[state.index % 4].code).toLong()
                val offset = state.seed
                val decoded = unwrapCause {
                    val charClass = ClassResolver.resolve(
                        742 - TextUtils.lastIndexOf("", '0', 0),
                        (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                        2 - MotionEvent.axisFromString("")
                    ) as Class<*>
                    charClass.getMethod(
                        decodeName(0, 1, 0),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    ).invoke(null, mixed, offset, STRING_KEY)
                } as Char
                target[position] = decoded
                // Nothing else in the loop body changes state.index, so the loop ends only if
                // these reflective calls move it forward.
                unwrapCause {
                    val minimumFling = 392 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val uptime = SystemClock.uptimeMillis()
                    val uptimeAgain = SystemClock.uptimeMillis()
                    val advanceClass = ClassResolver.resolve(
                        minimumFling,
                        (uptime.compareTo(0L) - 1).toChar(),
                        uptimeAgain.compareTo(0L) + 2
                    ) as Class<*>
                    advanceClass.getMethod(decodeName(0, 2, 0), Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                }
            }
            // Drops the four header chars; an array of length 4 gives an empty string.
            return String(chars, 4, chars.size - 4)
        }

        /**
         * An empty message selects the single-argument report; emitError passes "" and null, so it
         * always takes this branch.
         */
        private fun reportError(message: String, throwable: Throwable?) {
            if (message.isEmpty()) {
                ErrorReporter.report(throwable)
                return
            }
            ErrorReporter.report(throwable, message)
        }
    }

    /**
     * extras must be non-null or the !! throws; a missing code becomes "", which validate rejects
     * as too short, and missing booleans become false. The cast to T is unchecked, so asking for
     * another ViewModel type fails only where the result is used.
     */
    class Factory(private val extras: Bundle?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ActivationPresenter(
                extras!!.getString("activation_code_arg", ""),
                extras.getString("pax_field_label_arg"),
                extras.getString("pax_field_value_arg"),
                extras.getBoolean("open_from_login_screen"),
                extras.getBoolean("load_offline_data"),

            ) as T
        }
    }

    private fun loadActivation(activationCode: String) {
        this.activationCode = activationCode
        viewModelScope.launch {
            // The event count is read on the repository dispatcher and null counts as 0; hasEvent
            // goes into every ErrorSync from this run.
            val eventCount = withContext(repository.dispatcher) { repository.db.getPrireRoDao().getEventCount() ?: 0 }
            val hasEvent = eventCount > 0
            // A failed validate has already emitted its ErrorSync, so the coroutine simply stops.
            if (!validate(this@ActivationPresenter.activationCode, hasEvent)) return@launch
            emitSync(StartActivationSync())
            emitSync(EventLoadingSync())
            // The failure callback launches a new coroutine because handleFailure suspends and the
            // callback does not.
            EventActivator().activate(
                this@ActivationPresenter.activationCode,
                paxFieldLabel,
                paxFieldValue,
                false,
                false,
                false,
                { throwable: Throwable, statusCode: Int? ->
                    viewModelScope.launch {
                        handleFailure(throwable, statusCode, hasEvent)
                    }
                }
            ) {
                // The success steps run in this order; if loadNavDoc returns null, the exception
                // has already been reported and no completion event is emitted.
                DeviceStatus.updateDeviceStatusDocument()
                DatadogUserInfoProvider.appScriptsExecutor.executeOnLoadAppScripts()
                DatadogUserInfoProvider.scrollableView.connect(null, true)
                contentUpdateManager.start(true)
                loadNavDoc()?.let { navDoc ->
                    onNavDocLoaded(navDoc)
                }
            }
        }
    }

    private suspend fun handleFailure(throwable: Throwable, statusCode: Int?, hasEvent: Boolean) {
        // Only UnknownHostException and SocketException lead to the offline path; any other
        // failure goes straight to error mapping.
        if (throwable is UnknownHostException || throwable is SocketException) {
            val storedEvent = withContext(repository.dispatcher) { repository.db.getPrireRoDao().getActiveEvent() }
            if (storedEvent == null) {
                toBackEndException(throwable, statusCode, hasEvent)
                return
            }
            val event = withContext(repository.dispatcher) { repository.db.getPrireRoDao().getActiveEvent() }
            if (event == null) {
                toBackEndException(throwable, statusCode, hasEvent)
                return
            }
            // The stored event becomes the repository's current event before the NavDoc is loaded.
            repository.event = event

            val navDoc = loadNavDoc()
            // OfflineSync needs both a NavDoc and the offline mode flag; missing either falls back
            // to the error mapping.
            if (navDoc != null && configurationManager.isOfflineModeEnabled()) {
                emitSync(OfflineSync(navDoc))
            } else {
                toBackEndException(throwable, statusCode, hasEvent)
            }
        } else {
            toBackEndException(throwable, statusCode, hasEvent)
        }
    }

    /**
     * A concrete subclass keeps the generic type available to Jackson at runtime.
     */
    class ErrorInfoTypeReference : TypeReference<NodeInfo.ServiceErrorInfo>()

    @Suppress("ComplexMethod", "ReturnCount", "CyclomaticComplexMethod")
    private fun toBackEndException(throwable: Throwable, statusCode: Int?, hasEvent: Boolean): BackEndTask.BackEndException {
        /**
         * The throwable message is parsed as ServiceErrorInfo JSON; a null message becomes "", and
         * a failed parse is reported and yields null.
         */
        val serviceErrorInfo = try {
            ObjectMapperFactory.getMapper().readValue(
                throwable.message ?: "",
                ErrorInfoTypeReference()
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null as NodeInfo.ServiceErrorInfo?
        }
        /**
         * A code from the body wins over the HTTP status; for example, body code 2104 with status
         * 400 maps to 1171 rather than 1150.
         */
        val errorCode = serviceErrorInfo?.errorCode?.toInt() ?: statusCode

        /**
         * Backend codes 2100 to 2111 and HTTP statuses map to app error codes and message keys,
         * with 2105 keeping its own number; the exception is returned and is also emitted as
         * ErrorSync.
         */
        return when (errorCode) {
            2100 -> BackEndTask.BackEndException(1152, "instantiation.invalid_activation_code")

            2101 -> BackEndTask.BackEndException(1150, "instantiation.invalid_activation_code")

            2102 -> BackEndTask.BackEndException(1153, "instantiation.activation_assistance_noretry")

            2103 -> BackEndTask.BackEndException(1151, "instantiation.manifest_incompatibility")

            2104 -> BackEndTask.BackEndException(1171, "instantiation.invalid_activation_code")

            2105 -> BackEndTask.BackEndException(2105, "instantiation.activation_wrong_information")

            2106 -> BackEndTask.BackEndException(1177, "instantiation.event_not_ready")

            2111 -> BackEndTask.BackEndException(1176, "instantiation.user_expired")

            400 -> BackEndTask.BackEndException(1150, "instantiation.invalid_activation_code")
            401 -> BackEndTask.BackEndException(1152, "instantiation.invalid_activation_code")

            405, 412 -> BackEndTask.BackEndException(1151, "instantiation.manifest_incompatibility")

            500 -> BackEndTask.BackEndException(1158, "instantiation.activation_assistance")
            502 -> BackEndTask.BackEndException(1157, "instantiation.activation_assistance")
            504 -> BackEndTask.BackEndException(1156, "instantiation.activation_assistance")

            else -> when {
                    // An unmatched body code is passed through with the assistance key; with no
                    // body code and an unlisted or null status, such as 503, the result is 1154.
                    serviceErrorInfo?.errorCode != null -> BackEndTask.BackEndException(
                        serviceErrorInfo.errorCode.toInt(),
                        "instantiation.activation_assistance"
                )
                    else -> BackEndTask.BackEndException(1154, "instantiation.activation_assistance")
                }

        }.also { exception ->
            emitSync(ErrorSync(
                exception.errorCode,
                exception.details,
                hasEvent
            ))
        }
    }

    fun validate(activationCode: String, hasEvent: Boolean): Boolean {
        return when {
            // Codes of four or fewer characters fail; for example, "1234" is rejected and "12345"
            // passes.
            activationCode.length <= 4 -> {
                if (hasFields) {
                    emitError(1175, "instantiation.activation_wrong_information", hasEvent)
                } else {
                    emitError(1100, "instantiation.invalid_activation_code", hasEvent)
                }
                false
            }
            else -> true
        }
    }

    private fun emitError(code: Int,  message: String,  hasEvent: Boolean) {
        emitSync(ErrorSync(
            code,
            message,
            hasEvent
        ))
        // The ErrorSync is emitted first, then the report is sent with no message and no
        // throwable.
        reportError("", null)
    }

    fun onNavDocLoaded(navDoc: NavDoc) {
        emitSync(LoadingCompleteSync(navDoc))
    }

    fun emitSync(syncEvent: SyncEvent) {
        viewModelScope.launch {
            // Each emission runs in its own viewModelScope coroutine, so non-suspending callers do
            // not wait; after the scope is cancelled, nothing is emitted.
            syncFlow.emit(syncEvent)
        }
    }

    private fun loadNavDoc(): NavDoc? {
        return try {
            // The primary config key is tried first and the fallback key only when it is absent;
            // the map found is converted to NavDoc by Jackson.
            val navDocMap = ConfigRepository.getInstance().configs[
                decryptString(Color.alpha(0), charArrayOf()).intern()
            ]
            if (navDocMap != null) {
                ObjectMapperFactory.getMapper().convertValue(navDocMap, NavDoc::class.java)
            } else {
                val fallbackMap = ConfigRepository.getInstance().configs[
                    decryptString(1 - AudioTrack.getMaxVolume().compareTo(0.0f), charArrayOf()).intern()
                ]!!
                ObjectMapperFactory.getMapper().convertValue(fallbackMap, NavDoc::class.java)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }
    }
}
