/*
 * Declares the account requests a backend must serve. Each takes the RemoteUrlLoader to call as
 * its first argument and answers with LiveData of NetworkResult, which carries loading, success or
 * error.
 */
package com.prirero.android.activation.account

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader

interface AccountDataSource {

    /**
     * The first parameter, named deviceId, receives the RemoteUrlLoader that AccountDataModel
     * builds for each call.
     */
    fun checkExists(deviceId: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String): LiveData<out NetworkResult<DsPrireRoAccountExistsResponse>>
    fun singIn(deviceId: RemoteUrlLoader, email: String, password: String,branding:String,identifier:String): LiveData<out NetworkResult<DsInvitationTokenResponse>>

    /**
     * AccountDataModel supplies schemeId from its scheme argument, after branding.
     */
    fun singUp(
        deviceId: RemoteUrlLoader,
        email: String,
        password: String,
        branding: String,
        schemeId: String
    ): LiveData<out NetworkResult<DsAccountLoginSignUpResponse>>
    fun revokeTokenInvitation(deviceId: RemoteUrlLoader, token: String): LiveData<out NetworkResult<DsPublicLoginExtraResponse>>
    fun validateTokenInvitation(deviceId: RemoteUrlLoader, emailPinRequestData: EmailPinRequestData, pageIndex: Int):
        LiveData<out NetworkResult<DsInvitationTokenResponse>>
}
