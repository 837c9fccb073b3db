package common

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import o.AppContextHolder

/** The runtime permissions the app asks for, and whether they are granted. */
object DevicePermissions {
    /** Read access to the pictures of the device: media images from Android 13, else external storage. */
    @JvmStatic
    fun getReadExternalStoragePermissions(): Array<String> =
        if (SdkVersions.isTiramisuVersion()) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Before scoped storage, picking a picture needs reading and writing the storage. */
    @JvmStatic
    val legacyStoragePermissions: Array<String> =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** A permission request's answer: true when every permission asked for was granted. */
    @JvmStatic
    fun hasGranted(grantResults: Map<String, Boolean>) = grantResults.isNotEmpty() && grantResults.values.all { it }

    @JvmStatic
    fun allPermissionsGranted(vararg permissions: String) = permissions.all {
        ContextCompat.checkSelfPermission(AppContextHolder.get(), it) == PackageManager.PERMISSION_GRANTED
    }
}
