package app

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import o.AppContextHolder

/**
 * Whether the app may read the user's physical activity (steps).
 */
object RecognitionPermission {
    fun isGranted(): Boolean = ContextCompat.checkSelfPermission(
        AppContextHolder.context, Manifest.permission.ACTIVITY_RECOGNITION
    ) == PackageManager.PERMISSION_GRANTED
}
