/*
 * Declares view contracts for the login flow. The outer interface has accessors returning
 * setThumbResource, Int, Long and Matrix, plus a setter taking ExifData.read. Two nested views
 * extend members of `PlainBatchFileReaderWriter$BlockReadResult`: one serves the email form with
 * its hint, error and recovery-success callbacks, and the other only shows a message.
 */
package o

import android.graphics.Matrix
import android.os.Bundle
import androidx.camera.core.impl.utils.ExifData

interface `EncryptedBatchReaderWriter$Companion` {
    fun AudioAttributesCompatParcelizer(): setThumbResource
    fun AudioAttributesCompatParcelizer(exifData: ExifData.read)
    fun RemoteActionCompatParcelizer(): Int
    fun read(): Long
    fun write(): Matrix
    interface LoginFormView : `PlainBatchFileReaderWriter$BlockReadResult`.RemoteActionCompatParcelizer {
        fun getEmailInputValue(): String
        fun setEmailInputValue(email: String)
        fun showErrorOnEmailInputField(errorMessage: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun showRecoverSuccess(bundle: Bundle)
    }
    interface LoginView : `PlainBatchFileReaderWriter$BlockReadResult`.IconCompatParcelizer { fun showMessage(message: String) }
}
