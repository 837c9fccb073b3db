package com.prirero.android.activation

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import o.ActivationResultHolder
import common.AppLogger
import o.CoroutinePresenter
import common.DataModelProvider
import o.EventLiveData
import common.NetworkStatus
import common.ResultObserver
import common.SwitchMapFunction

class ActivationViewModel : CoroutinePresenter() {
    private val activationDataModel = lazy { DataModelProvider.provideActivationDataModel() }
    /**
     * Loading starts on first access only, and the online or offline source is chosen once at that
     * moment; later connectivity changes are not picked up.
     */
    val activationInfo = lazy { loadActivationInfo() }
    private val activationCode = lazy { ActivationResultHolder<String?>() }
    /**
     * Reading value here creates the holder when the view model is built, so observers of this
     * LiveData and activationCodeOf() share one instance.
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
        val onActivationInfo = SwitchMapFunction<NetworkResult<*>, LiveData<ActivationState>> { result ->
            when (result) {
                is NetworkResult.Success -> {
                    // The flag is a Lazy, so it is evaluated once and reused afterwards.
                    if (canActivateWithPublicApp().value) {
                        val publicAppActivation = activateViaPublicApp()
                        val onActivationCode =
                            SwitchMapFunction<NetworkResult<String?>, LiveData<ActivationState>> { activationResult ->
                                when (activationResult) {
                                    is NetworkResult.Success -> {
                                        // The code is stored before ACTIVATE is published, so it
                                        // is already set when the state changes.
                                        activationCodeOf().update(activationResult.data)
                                        publicAppStateOf().apply { update(ActivationState.ACTIVATE) }
                                    }
                                    is NetworkResult.Error -> publicAppStateOf().apply {
                                        update(ActivationState.FAILED)
                                        AppLogger
                                            .logError(activationResult.exception)
                                    }
                                    is NetworkResult.Loading -> publicAppStateOf()
                                        .also { AppLogger
                                            .log("loading activation code...") }
                                }
                            }
                        // A new source is built for each successful info result and fed by the
                        // public app activation.
                        val publicAppState = EventLiveData<ActivationState>()
                        publicAppState.addSource(publicAppActivation, ResultObserver(onActivationCode, publicAppState))
                        publicAppState
                    } else {
                        // Info loaded but public app activation not allowed counts as a failure.
                        publicAppStateOf().apply { update(ActivationState.FAILED) }
                    }
                }
                is NetworkResult.Error -> publicAppStateOf().apply {
                    update(ActivationState.FAILED)
                    AppLogger.logError(result.exception)
                }
                is NetworkResult.Loading -> publicAppStateOf().also {
                    AppLogger.log("loading activation info...")
                }
            }
        }
        val activationState = EventLiveData<ActivationState>()
        activationState.addSource(activationInfoResult, ResultObserver(onActivationInfo, activationState))
        return activationState
    }

    private fun canActivateWithPublicApp(): Lazy<Boolean> =
        activationDataModel.value.canActivateWithPublicApp

    private fun activateViaPublicApp(): LiveData<NetworkResult<String?>> =
        activationDataModel.value.activateViaPublicApp()

    private fun activationCodeOf(): ActivationResultHolder<String?> = activationCode.value

    private fun publicAppStateOf(): ActivationResultHolder<ActivationState> =
        publicAppActivationState.value

    enum class ActivationState {
        ACTIVATE,
        ALREADY_ACTIVATED,
        FAILED
    }
}
