/*
 * Sends account calls over HTTP (invitation token validation and revocation, sign-up, sign-in and
 * an account-exists check) and reports each outcome as observable LiveData. Each public call
 * creates a result holder, launches a coroutine in the application-wide scope, posts Loading, then
 * runs the request on the IO dispatcher and posts either Success or Error with the exception and
 * HTTP code. The request builders put the parameters in a map for the caller's RemoteUrlLoader,
 * except the exists check, which builds its GET URL itself. Private parsers read a whole response
 * body with the shared object mapper into the matching type.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.dto.ServiceErrorInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import o.ActivationResultHolder
import o.ApiClient
import common.ApplicationScope
import common.RemoteUrlLoader
import common.buildUrl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Both dispatchers go to ApiClient, and the ioDispatcher used inside the methods is the one
 * ApiClient holds, so whatever is passed here decides where the requests run.
 */
internal class AccountNetworkDataSource constructor(
    uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ApiClient(uiDispatcher, ioDispatcher), AccountDataSource {

    override fun validateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        // The holder is returned at once, before the request finishes; observers first get
        // Loading, then exactly one final Success or Error from the second update.
        return ActivationResultHolder<NetworkResult<DsInvitationTokenResponse>>().apply {
            ApplicationScope.scope.launch {
                update(NetworkResult.Loading)
                // withContext moves the blocking network call off the launching dispatcher, and
                // the block's value becomes the second update.
                update(withContext(ioDispatcher) {
                    // Declared outside the try so the catch can still report the HTTP code when
                    // the failure comes after the response arrived, such as a parse error; if
                    // execute itself throws, the code is null.
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildValidateTokenInvitation(remoteUrlLoader, emailPinRequestData, pageIndex)
                        )
                        // A failed response is parsed into a ServiceErrorInfo when it has a body
                        val result = response.handleResponse(
                            this@AccountNetworkDataSource::parseDsInvitationTokenResponse,
                            this@AccountNetworkDataSource::handleFailedTokenValidation
                        )
                        // Four outcomes: a parsed DsInvitationTokenResponse becomes Success; a
                        // ServiceErrorInfo becomes Error carrying the server's errorText and
                        // errorCode; null, which handleFailedTokenValidation returns for a failed
                        // response without a body, and any other type become Error with the HTTP
                        // message and status code.
                        when (result) {
                            null -> NetworkResult.Error(Exception(response.message), response?.code)
                            is DsInvitationTokenResponse -> NetworkResult.Success(result)
                            is ServiceErrorInfo -> NetworkResult.Error(Exception(result.errorText), result.errorCode)
                            else -> NetworkResult.Error(Exception(response.message), response?.code)
                        }
                    } catch (e: Throwable) {
                        // Network failures and mapper exceptions alike end up here, so observers
                        // get an Error rather than the coroutine failing.
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Only a success parser is given to handleResponse here, unlike validateTokenInvitation, so no
     * ServiceErrorInfo mapping takes place.
     */
    override fun revokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> {
        return ActivationResultHolder<NetworkResult<DsPublicLoginExtraResponse>>().apply {
            ApplicationScope.scope.launch {
                update(NetworkResult.Loading)
                update(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(buildRevokeTokenInvitation(remoteUrlLoader, token))
                        // Whatever handleResponse returns is wrapped in Success; this call reports
                        // Error only when something in the try throws.
                        NetworkResult.Success(
                            response.handleResponse(this@AccountNetworkDataSource::parseDsPublicLoginExtraResponse)
                        )
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Posts the email, password, branding and scheme, and parses the reply as
     * DsAccountLoginSignUpResponse.
     */
    override fun singUp(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> {
        return ActivationResultHolder<NetworkResult<DsAccountLoginSignUpResponse>>().apply {
            ApplicationScope.scope.launch {
                update(NetworkResult.Loading)
                update(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildSignUpRequest(remoteUrlLoader, email, password, branding, scheme)
                        )
                        NetworkResult.Success(
                            response.handleResponse(this@AccountNetworkDataSource::parseDsAccountLoginSignUpResponse)
                        )
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Sends the same four values as singUp, but parses the reply as DsInvitationTokenResponse, the
     * type that token validation also yields.
     */
    override fun singIn(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): LiveData<out NetworkResult<DsInvitationTokenResponse>> {
        return ActivationResultHolder<NetworkResult<DsInvitationTokenResponse>>().apply {
            ApplicationScope.scope.launch {
                update(NetworkResult.Loading)
                update(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildSignInRequest(remoteUrlLoader, email, password, branding, scheme)
                        )
                        NetworkResult.Success(
                            response.handleResponse(this@AccountNetworkDataSource::parseDsInvitationTokenResponse)
                        )
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Uses the GET request from buildCheckExistsRequest rather than a body map.
     */
    override fun checkExists(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> {
        return ActivationResultHolder<NetworkResult<DsPrireRoAccountExistsResponse>>().apply {
            ApplicationScope.scope.launch {
                update(NetworkResult.Loading)
                update(withContext(ioDispatcher) {
                    var response: Response? = null
                    try {
                        response = RemoteUrlLoader.execute(
                            buildCheckExistsRequest(remoteUrlLoader, email, appSchemeId, appBranding)
                        )
                        NetworkResult.Success(
                            response.handleResponse(this@AccountNetworkDataSource::parseDsPrireRoAccountExistsResponse)
                        )
                    } catch (e: Throwable) {
                        NetworkResult.Error(e, response?.code)
                    }
                })
            }
        }
    }

    /**
     * Example: pinDigits "1234", page 2 and formValues {name=Ann} give the map {code=1234,
     * token=<temporaryPinToken>, page=2, form={name=Ann}}; turning the map into a request is left
     * to remoteUrlLoader.buildRequest.
     */
    fun buildValidateTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        emailPinRequestData: EmailPinRequestData,
        pageIndex: Int
    ): Request = remoteUrlLoader.buildRequest(mutableMapOf<String, Any?>().apply {
        // Params and Post Body format
        put("code", emailPinRequestData.pinDigits)
        put("token", emailPinRequestData.temporaryPinToken)
        put("page", pageIndex)
        put("form", mutableMapOf<String, Any?>().apply {
            // Entries are copied key by key into a new map, so the request map holds its own
            // entries and a null value stays null.
            emailPinRequestData.formValues.keys.forEach {
                put(it, emailPinRequestData.formValues[it])
            }
        })
    })

    /**
     * Revocation sends only the token.
     */
    fun buildRevokeTokenInvitation(
        remoteUrlLoader: RemoteUrlLoader,
        token: String
    ): Request = remoteUrlLoader.buildRequest(mutableMapOf<String, Any?>().apply {
        // Params and Post Body format
        put("token", token)
    })

    /**
     * The map holds just the four given values; the URL and method come from the RemoteUrlLoader
     * passed in.
     */
    fun buildSignUpRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): Request = remoteUrlLoader.buildRequest(mutableMapOf<String, Any?>().apply {
        // Params and Post Body format
        put("email", email)
        put("password", password)
        put("branding", branding)
        put("scheme", scheme)
    })

    /**
     * Builds the same four keys as buildSignUpRequest, so any difference between the two calls
     * comes from the RemoteUrlLoader passed in.
     */
    fun buildSignInRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        scheme: String
    ): Request = remoteUrlLoader.buildRequest(mutableMapOf<String, Any?>().apply {
        // Params and Post Body format
        put("email", email)
        put("password", password)
        put("branding", branding)
        put("scheme", scheme)
    })

    /**
     * Skips buildRequest: the loader's baseUrl and headers are combined with three query
     * parameters into a GET request, for example email, branding and scheme taken from the
     * arguments.
     */
    fun buildCheckExistsRequest(
        remoteUrlLoader: RemoteUrlLoader,
        email: String,
        appSchemeId: String,
        appBranding: String
    ): Request = remoteUrlLoader.run {
        // Query parameters of the GET request
        val queryParameters = mutableMapOf<String, String>()
        queryParameters["email"] = email
        queryParameters["branding"] = appBranding
        queryParameters["scheme"] = appSchemeId
        Request.Builder()
            .url(buildUrl(baseUrl, queryParameters))
            .get()
            .headers(headers)
            .build()
    }


    /**
     * Gives a ServiceErrorInfo parsed from the body when there is one, else null; a body the
     * mapper cannot read throws, and validateTokenInvitation's catch turns that into Error with
     * the response code.
     */
    private fun handleFailedTokenValidation(failedResponse: Response): ServiceErrorInfo? {
        failedResponse.body?.run {
            return parseServiceErrorInfo(this)
        }
        return null
    }

    private fun parseDsPrireRoAccountExistsResponse(
        it: ResponseBody
    ): DsPrireRoAccountExistsResponse {
        // bytes() reads the whole body into memory and consumes it, so each response body can be
        // parsed only once.
        return ObjectMapperFactory.getMapper().readValue(it.bytes(), DsPrireRoAccountExistsResponse::class.java)
    }

    private fun parseServiceErrorInfo(
        it: ResponseBody
    ): ServiceErrorInfo = ObjectMapperFactory.getMapper().readValue(it.bytes(), ServiceErrorInfo::class.java)

    private fun parseDsInvitationTokenResponse(
        it: ResponseBody
    ): DsInvitationTokenResponse =
        ObjectMapperFactory.getMapper().readValue(it.bytes(), DsInvitationTokenResponse::class.java)

    private fun parseDsAccountLoginSignUpResponse(
        it: ResponseBody
    ): DsAccountLoginSignUpResponse =
        ObjectMapperFactory.getMapper().readValue(it.bytes(), DsAccountLoginSignUpResponse::class.java)

    private fun parseDsPublicLoginExtraResponse(
        it: ResponseBody
    ): DsPublicLoginExtraResponse =
        ObjectMapperFactory.getMapper().readValue(it.bytes(), DsPublicLoginExtraResponse::class.java)

}
