/*
 * Handles the result of a camera and microphone permission request for BlocksNavFragment. The
 * result is read as a map of grant flags. The first false flag shows a German or English dialog,
 * whose Settings button goes through OpenSettingsListener, and processing stops. Only when no flag
 * is false, an empty map included, does the fragment's cameraCallback run.
 */
package com.prirero.android.fragments

import com.prirero.android.R
import common.AppInfo
import common.DialogBuilder
import common.LocaleProvider
import common.OnActivityResultCallback
import common.OpenSettingsListener
import common.PermissionSettings

class CameraPermissionCallback internal constructor(
    private val fragment: BlocksNavFragment
) : OnActivityResultCallback {
    companion object {
        @JvmStatic
        fun openAppSettings(fragment: BlocksNavFragment) {
            // Sends the user to this app's system settings page, using the fragment's activity.
            PermissionSettings.openAppSettings(fragment.requireActivity())
        }
    }

    /**
     * value must be a Map with Boolean values; any other type fails the casts with a
     * ClassCastException.
     */
    override fun onActivityResult(value: Any?) {
        (value as Map<*, *>).forEach {
            // A denied permission leads to the app settings instead of the camera
            if (!(it.value as Boolean)) {
                // German text is used when the current language contains "de", ignoring case; the
                // cancel label comes from trHelper.
                DialogBuilder(fragment.requireContext(), R.style.CustomDialogTheme)
                    .setTitle(if (LocaleProvider.currentLanguage().contains("de", true)) "Kamera- und Mikrofonberechtigungen gewähren" else "Grant Camera and Microphone Permissions")
                    .setPositiveButton(if (LocaleProvider.currentLanguage().contains("de", true)) "Geräteeinstellungen" else "Settings", OpenSettingsListener(fragment))
                    .setNegativeButton(fragment.trHelper.translate("general.cancel"), null)
                    .setMessage(if (LocaleProvider.currentLanguage().contains("de", true)) "Sie müssen Berechtigungen erteilen, um ein Foto oder Video aufnehmen zu können.\nSie können dies jederzeit unter Geräteeinstellungen -> Apps -> ${AppInfo.appName()} -> Berechtigungen -> Kamera/Mikrofon widerrufen." else "You have to grant permissions in order to take a photo or video\nYou can revoke it at any time from Device Settings -> Apps -> ${AppInfo.appName()} -> Permissions -> Camera/Microphone")
                    .create()
                    .show()
                // At most one dialog is shown, and the camera callback is skipped.
                return
            }
        }
        // When no callback is set, nothing happens.
        fragment.cameraCallback?.invoke()
    }
}
