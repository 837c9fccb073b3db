/*
 * Turns account calls into data source requests. Each method builds a fresh RemoteUrlLoader from
 * the matching ApiClient endpoint, forwards its arguments and returns the data source's LiveData
 * of NetworkResult unchanged. The type parameter lets callers keep the concrete data source type.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader
import o.ApiClient

class AccountDataModel<T : AccountDataSource>(private val dataSource: T) {

    fun checkExists(email: String, appSchemeId: String, appBranding: String):
            LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>> =
            dataSource.checkExists(RemoteUrlLoader(ApiClient.checkExists), email,
                appSchemeId, appBranding)

    /**
     * branding and scheme are passed in that order, as the data source's branding and identifier
     * arguments.
     */
    fun signIn(email: String, password: String, branding: String, scheme: String):
            LiveData<out NetworkResult<DsInvitationTokenResponse>> =
            dataSource.singIn(RemoteUrlLoader(ApiClient.signIn), email, password, branding, scheme)

    fun signUp(email: String, password: String, branding: String, scheme: String):
            LiveData<out NetworkResult<DsAccountLoginSignUpResponse>> =
        dataSource.singUp(RemoteUrlLoader(ApiClient.signUp), email, password, branding, scheme)

    fun revokeTokenInvitation(token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
            dataSource.revokeTokenInvitation(RemoteUrlLoader(ApiClient.tokenRevoke), token)

    /**
     * pageIndex is passed through untouched; any meaning it has lies in the data source.
     */
    fun validateTokenInvitation(emailPinRequestData: EmailPinRequestData, pageIndex: Int):
            LiveData<out NetworkResult<DsInvitationTokenResponse>> =
            dataSource.validateTokenInvitation(RemoteUrlLoader(ApiClient.tokenValidate), emailPinRequestData, pageIndex)
}
