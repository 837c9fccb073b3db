/*
 * Supplies activation data to the activation flows as LiveData streams. One of the two load
 * methods must run first. It stores the ActivationInfo in a private field and in
 * BaseActivationPresenter, and the public-app check and request both read that field. A non-empty
 * saved public-app code is reused; otherwise the code is requested from the repository and saved.
 * The public and third-party login calls go straight to the repository, each with its own response
 * parser.
 */
package com.prirero.android.activation.data

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import o.ActivationHelper
import o.ActivationRepository
import o.BaseActivationPresenter
import shared.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A model class for providing data required for the different activation flows
 */
class ActivationDataModel(
    private val dataSource: ActivationRepository,
    private val pref: SharedPreferences = AppConfig.preferences(SHARED_PREF_NAME),
    private val repository: ActivationRepository = dataSource
) {

    companion object {
        const val SHARED_PREF_NAME = "ActivationDataModel.class"
        const val PUBLIC_APP_CODE_KEY = "ActivationDataModel::publicAppCode"
    }

    private lateinit var activationInfo: ActivationInfo

    /**
     * Lazy, so this is computed once on first read; if it is read before a load method finishes,
     * it stays false.
     */
    val canActivateWithPublicApp: Lazy<Boolean> = lazy {
        ::activationInfo.isInitialized && activationInfo.let {
            !it.universalAppMode && it.publicApp && it.publicAppUrl != null
        }
    }

    fun activateViaPublicApp(): LiveData<out NetworkResult<String>> = liveData {
        // An empty saved code counts as absent and triggers a new request.
        checkPublicAppCode()?.takeIf { it.isNotEmpty() }?.let { result: String ->
            emit(NetworkResult.Success(result))
        } ?: run {
            // This throws if no info is loaded or its URL is null, so check
            // canActivateWithPublicApp first.
            val url: String = activationInfo.publicAppUrl!!
            val networkRequestResult = withContext(repository.ioDispatcher) {
                repository.getPublicAppCode(url)
            }

            if (networkRequestResult is NetworkResult.Success) {
                val response = networkRequestResult.data
                // commit writes synchronously, so the code is stored before it is emitted.
                pref.edit()
                    .putString(PUBLIC_APP_CODE_KEY, response.code)
                    .commit()

                emit(NetworkResult.Success(response.code))
            }
            // Results that are neither Success nor Error emit nothing.
            if (networkRequestResult is NetworkResult.Error) {
                emit(NetworkResult.Error(networkRequestResult.exception, networkRequestResult.httpCode))
            }
        }
    }

    fun activateViaPublicLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        dataSource.sendRequest(endpoint, branding, params, ActivationRepository::parseDsPublicLoginExtraResponse)

    fun activateViaThirdPartyLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<TplInvitationResponse>> =
        dataSource.sendRequest(endpoint, branding, params, ActivationRepository::parseTplInvitationResponse)

    fun loadActivationInfoOnline(): LiveData<out NetworkResult<ActivationInfo>> = liveData {
        withContext(Dispatchers.IO) {
            activationInfo = ActivationHelper.loadActivationInfo()
            BaseActivationPresenter.activationInfo = activationInfo
            emit(NetworkResult.Success(activationInfo))
        }
    }

    fun loadActivationInfoOffline(): LiveData<out NetworkResult<ActivationInfo>> = liveData {
        withContext(Dispatchers.IO) {
            activationInfo = ActivationHelper.loadFallback()
            BaseActivationPresenter.activationInfo = activationInfo
            emit(NetworkResult.Success(activationInfo))
        }
    }

    /**
     * Returns null when no code has been saved yet.
     */
    private fun checkPublicAppCode(): String? {
        return pref.getString(PUBLIC_APP_CODE_KEY, null)
    }
}
