/*
 * Contract for the three password requests; each takes the loader for its endpoint first and
 * answers through LiveData of a NetworkResult.
 */
package com.prirero.android.activation.data

import androidx.lifecycle.LiveData
import com.prirero.android.models.result.NetworkResult
import common.RemoteUrlLoader

interface PasswordDataSource {

    fun resetPassword(mobile: RemoteUrlLoader, email: String, appSchemeId: String, appBranding: String):
        LiveData<out NetworkResult<DsAccountLoginPasswordRecoveryResponse>>

    fun changePassword(mobile: RemoteUrlLoader, token: String, newPassword: String):
        LiveData<out NetworkResult<DsAccountLoginRecoveryResponse>>

    fun checkPasswordStrength(mobile: RemoteUrlLoader, password: String):
        LiveData<out NetworkResult<DsAccountLoginPasswordCheckResponse>>
}
