package common

import android.os.Build

/** The Android versions whose permission rules differ. */
object SdkVersions {
    /** Android 13 and later ask for media access instead of storage, and no longer grant writing. */
    @JvmStatic
    fun isTiramisuVersion() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Android 10 and later (scoped storage) only need read access to pick a picture. */
    @JvmStatic
    fun hasReadExternalStoragePermission() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
