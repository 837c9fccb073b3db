/*
 * Password reset, change and strength checks, each sent to the data source together with a
 * RemoteUrlLoader built from its own ApiClient endpoint. The data source does the request and
 * returns the answer as LiveData of a NetworkResult, which this class passes back unchanged. The
 * type parameter lets any PasswordDataSource implementation be plugged in.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader
import o.ApiClient

/**
 * Password reset, change and strength check, each against its own endpoint.
 */
class PasswordDataModel<T : PasswordDataSource>(private val dataSource: T) {

    fun resetPassword(email: String, appSchemeId: String, appBranding: String):
            LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>> =
        dataSource.resetPassword(RemoteUrlLoader(ApiClient.passwordReset), email, appSchemeId, appBranding)

    fun changePassword(token: String, newPassword: String): LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>> =
        dataSource.changePassword(RemoteUrlLoader(ApiClient.passwordChange), token, newPassword)

    fun checkPasswordStrength(password: String): LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>> =
        dataSource.checkPasswordStrength(RemoteUrlLoader(ApiClient.passwordCheck), password)
}
