/*
 * Handles the result of a storage permission request for BlocksNavFragment by reading it as a map
 * of grant flags. The first false flag shows a German or English dialog whose Settings button uses
 * OpenStorageSettingsListener, and processing stops there. Only when no flag is false, an empty
 * map included, is the fragment's media picker launched.
 */
package com.prirero.android.fragments

import com.prirero.android.R
import common.AppInfo
import common.DialogBuilder
import common.LocaleProvider
import common.OnActivityResultCallback
import common.OpenStorageSettingsListener
import common.PermissionSettings

class StoragePermissionCallback internal constructor(
    private val fragment: BlocksNavFragment
) : OnActivityResultCallback {
    companion object {
        @JvmStatic
        fun openAppSettings(fragment: BlocksNavFragment) {
            // Opens this app's system settings page from the fragment's activity.
            PermissionSettings.openAppSettings(fragment.requireActivity())
        }
    }

    /**
     * value must be a Map of Booleans; anything else throws a ClassCastException at the casts.
     */
    override fun onActivityResult(value: Any?) {
        (value as Map<*, *>).forEach {
            // A denied permission leads to the app settings instead of the media picker
            if (!(it.value as Boolean)) {
                // The texts are German when the current language contains "de", ignoring case;
                // trHelper supplies the cancel label.
                DialogBuilder(fragment.requireContext(), R.style.CustomDialogTheme)
                    .setTitle(if (LocaleProvider.currentLanguage().contains("de", true)) "Speicherberechtigungen gewähren" else "Grant Storage Permissions")
                    .setPositiveButton(if (LocaleProvider.currentLanguage().contains("de", true)) "Geräteeinstellungen" else "Settings", OpenStorageSettingsListener(fragment))
                    .setNegativeButton(fragment.trHelper.translate("general.cancel"), null)
                    .setMessage(if (LocaleProvider.currentLanguage().contains("de", true)) "Sie müssen Zugriff auf den Speicher gewähren, um ein Foto auszuwählen.\nSie können dies jederzeit unter Geräteeinstellungen -> Apps -> ${AppInfo.appName()} -> Berechtigungen widerrufen." else "You have to grant access to the storage in order to select a photo\nYou can revoke it at any time from Device Settings -> Apps -> ${AppInfo.appName()} -> Permissions")
                    .create()
                    .show()
                // Leaving here shows at most one dialog and does not launch the picker.
                return
            }
        }

        // Reached only when every flag is true; the picker is offered both images and videos.
        fragment.pickMediaRequest.launch(arrayOf("image/*", "video/*"), null)
    }
}
