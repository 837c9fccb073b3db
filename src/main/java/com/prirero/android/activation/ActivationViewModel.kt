/*
 * Builds the activation state the UI observes: it loads activation info online or offline and, on
 * success, tries to activate through the public app, publishing the code and the resulting state.
 * Chained switchMap calls lead every branch back to one shared state holder, so activationInfo
 * mirrors that holder while the code goes out separately through activationCodeResult. Nothing
 * loads until activationInfo.value is first read.
 */
package com.prirero.android.activation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.prirero.android.models.result.NetworkResult
import o.ActivationResultHolder
import o.DataModelProvider
import o.ErrorReporter
import o.NetworkStatus
import o.VitalLogger

class ActivationViewModel : ViewModel() {
    /**
     * Resolved on first use, so the provider is not read until loading starts.
     */
    private val activationDataModel = lazy { DataModelProvider.activationDataModel }
    /**
     * Reading .value runs loadActivationInfo once, so the online check is made at that moment and
     * not repeated.
     */
    val activationInfo = lazy { loadActivationInfo() }
    private val activationCode = lazy { ActivationResultHolder<String?>() }
    /**
     * Reading activationCode.value here creates the code holder at construction, so observers get
     * the same instance that activationCodeOf later updates.
     */
    val activationCodeResult: LiveData<String?> = activationCode.value
    private val publicAppActivationState = lazy { ActivationResultHolder<ActivationState>() }

    private fun loadActivationInfo(): LiveData<ActivationState> {
        val activationInfoResult = if (NetworkStatus.isOnline()) {
            activationDataModel.value.loadActivationInfoOnline()
        } else {
            activationDataModel.value.loadActivationInfoOffline()
        }
        // Once the activation info is loaded, switches over to the public app activation
        val onActivationInfo = { result: NetworkResult<*> ->
            when (result) {
                is NetworkResult.Success -> {
                    // Read through the Lazy only when info loads successfully; a false flag ends
                    // in FAILED without calling the public app.
                    if (canActivateWithPublicApp().value) {
                        val publicAppActivation = activateViaPublicApp()
                        val onActivationCode =
                            { activationResult: NetworkResult<String?> ->
                                when (activationResult) {
                                    is NetworkResult.Success -> {
                                        // Stores the code before setting ACTIVATE, so the code
                                        // holder is updated first.
                                        activationCodeOf().update(activationResult.data)
                                        publicAppStateOf().apply { update(ActivationState.ACTIVATE) }
                                    }
                                    is NetworkResult.Error -> publicAppStateOf().apply {
                                        update(ActivationState.FAILED)
                                        ErrorReporter
                                            .report(activationResult.exception)
                                    }
                                    is NetworkResult.Loading -> publicAppStateOf()
                                        .also { VitalLogger
                                            .debug(TAG, "loading activation code...") }
                                }
                            }
                        // Each successful info result starts a new public app request, and
                        // switchMap drops the previous inner source.
                        publicAppActivation.switchMap(onActivationCode)
                    } else {
                        publicAppStateOf().apply { update(ActivationState.FAILED) }
                    }
                }
                is NetworkResult.Error -> publicAppStateOf().apply {
                    update(ActivationState.FAILED)
                    ErrorReporter.report(result.exception)
                }
                is NetworkResult.Loading -> publicAppStateOf().also {
                    VitalLogger.debug(TAG, "loading activation info...")
                }
            }
        }
        // Every branch yields publicAppStateOf(), so the returned LiveData ends up tracking the
        // shared state holder.
        return activationInfoResult.switchMap(onActivationInfo)
    }

    private fun canActivateWithPublicApp(): Lazy<Boolean> =
        activationDataModel.value.canActivateWithPublicApp

    private fun activateViaPublicApp(): LiveData<out NetworkResult<String?>> =
        activationDataModel.value.activateViaPublicApp()

    private fun activationCodeOf(): ActivationResultHolder<String?> = activationCode.value

    private fun publicAppStateOf(): ActivationResultHolder<ActivationState> =
        publicAppActivationState.value

    private companion object {
        const val TAG = "ActivationViewModel"
    }

    enum class ActivationState {
        ACTIVATE,
        ALREADY_ACTIVATED,
        FAILED
    }
}
