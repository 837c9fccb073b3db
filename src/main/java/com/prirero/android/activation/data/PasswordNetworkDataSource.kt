/*
 * Runs three password operations as HTTP calls (recovery by email, change with a token, and a
 * strength check) and reports each one through an observable result holder. Each public method
 * creates a holder and launches on the application-wide scope. It then posts Loading and, on the
 * IO dispatcher, builds a Request from a parameter map through the given loader. It executes that
 * request and parses the body with the shared object mapper into a typed response. Any throwable
 * becomes an Error that carries the HTTP code when a response was received.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import o.ActivationResultHolder
import common.ApplicationScope
import o.ApiClient
import common.RemoteUrlLoader
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Both dispatchers default to Main and IO and are handed to ApiClient, so callers such as tests
 * can supply their own.
 */
class PasswordNetworkDataSource(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ApiClient(uiDispatcher, ioDispatcher), PasswordDataSource {

    override fun resetPassword(
        mobile: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>> {
        val requestLiveData = ActivationResultHolder<NetworkResult<DsAccountLoginPasswordRecoveryResponse>>()
        // Publishes Loading first, then the outcome of the request run on the IO dispatcher
        ApplicationScope.scope.launch {
            requestLiveData.update(NetworkResult.Loading)

            val result = withContext(ioDispatcher) {
                // Declared outside the try so the catch can still read the status code; it stays
                // null when execute throws before returning, which gives the Error a null code.
                var response: Response? = null
                try {
                    response = RemoteUrlLoader.execute(buildResetPassword(mobile, email, appSchemeId, appBranding))
                    // A parse failure inside handleResponse is also caught below, and in that case
                    // the Error carries the code of the response that was received.
                    NetworkResult.Success(
                        response.handleResponse({ parseDsAccountLoginPasswordRecoveryResponse(this) })
                    )
                } catch (t: Throwable) {
                    // Catching Throwable means every failure, from building the request to mapping
                    // the body, ends as an Error rather than escaping the coroutine.
                    NetworkResult.Error(t, response?.code)
                }
            }
            // Runs back on the launching context after withContext returns, so observers see
            // exactly two values: Loading, then this result.
            requestLiveData.update(result)
        }
        // Returned before the coroutine has done any work, so callers must observe the holder
        // rather than read it right away.
        return requestLiveData
    }

    override fun changePassword(
        mobile: RemoteUrlLoader,
        token: String,
        newPassword: String
    ): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>> {
        // Same Loading-then-result flow as resetPassword, for the token-based change.
        val requestLiveData = ActivationResultHolder<NetworkResult<DsAccountLoginRecoveryResponse>>()
        ApplicationScope.scope.launch {
            requestLiveData.update(NetworkResult.Loading)

            val result = withContext(ioDispatcher) {
                var response: Response? = null
                try {
                    response = RemoteUrlLoader.execute(buildChangePassword(mobile, token, newPassword))
                    NetworkResult.Success(
                        response.handleResponse({ parseDsAccountLoginRecoveryResponse(this) })
                    )
                } catch (t: Throwable) {
                    NetworkResult.Error(t, response?.code)
                }
            }
            requestLiveData.update(result)
        }
        return requestLiveData
    }

    override fun checkPasswordStrength(
        mobile: RemoteUrlLoader,
        password: String
    ): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> {
        // Same flow again; the only input sent is the candidate password.
        val requestLiveData = ActivationResultHolder<NetworkResult<DsAccountLoginPasswordCheckResponse>>()
        ApplicationScope.scope.launch {
            requestLiveData.update(NetworkResult.Loading)

            val result = withContext(ioDispatcher) {
                var response: Response? = null
                try {
                    response = RemoteUrlLoader.execute(buildCheckPasswordStrength(mobile, password))
                    NetworkResult.Success(
                        response.handleResponse({ parseDsAccountLoginPasswordCheckResponse(this) })
                    )
                } catch (t: Throwable) {
                    NetworkResult.Error(t, response?.code)
                }
            }
            requestLiveData.update(result)
        }
        return requestLiveData
    }

    @Throws(IOException::class)
    fun buildResetPassword(
        mobile: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): Request {
        // Argument and key names differ: appBranding is sent as branding and appSchemeId as
        // scheme, while email keeps its name.
        val params = mutableMapOf<String, String>()
        params["email"] = email
        params["branding"] = appBranding
        params["scheme"] = appSchemeId
        // How the map becomes a request (query, form or body) is left to the loader passed in.
        return mobile.buildRequest(params)
    }

    @Throws(IOException::class)
    fun buildChangePassword(
        mobile: RemoteUrlLoader,
        token: String,
        newPassword: String
    ): Request {
        val params = mutableMapOf<String, String>()
        // The token and the new password go out under keys that match their argument names.
        params["token"] = token
        params["newPassword"] = newPassword
        return mobile.buildRequest(params)
    }

    @Throws(IOException::class)
    fun buildCheckPasswordStrength(
        mobile: RemoteUrlLoader,
        password: String
    ): Request {
        val params = mutableMapOf<String, String>()
        params["password"] = password
        return mobile.buildRequest(params)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginRecoveryResponse(responseBody: ResponseBody): DsAccountLoginRecoveryResponse {
        // The whole body is read into memory as bytes and then mapped to the class; malformed
        // content throws and is turned into an Error by the caller's catch.
        return ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsAccountLoginRecoveryResponse::class.java)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordCheckResponse(responseBody: ResponseBody): DsAccountLoginPasswordCheckResponse {
        return ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsAccountLoginPasswordCheckResponse::class.java)
    }

    @Throws(IOException::class)
    private fun parseDsAccountLoginPasswordRecoveryResponse(responseBody: ResponseBody): DsAccountLoginPasswordRecoveryResponse {
        return ObjectMapperFactory.getMapper()
            .readValue(responseBody.bytes(), DsAccountLoginPasswordRecoveryResponse::class.java)
    }
}
