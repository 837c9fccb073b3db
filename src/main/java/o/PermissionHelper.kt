/*
 * Groups permission names for media, storage, camera and audio, and checks them against the app
 * context. hasPermissions returns true below API 23, where runtime grants do not exist. Otherwise
 * it stops at the first permission that is not granted. openAppSettings opens the system details
 * screen for this app, and its result returns to the calling activity with request code 27083.
 */
package o

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionHelper {
   @JvmStatic
   val mediaPermissions: Array<String> = arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")

   @JvmStatic
   val storagePermissions: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

   /**
    * A single name rather than an array, for use with hasPermission.
    */
   @JvmStatic
   val imagesPermission: String = "android.permission.READ_MEDIA_IMAGES"

   @JvmStatic
   val cameraPermissions: Array<String> = arrayOf("android.permission.INTERNET", "android.permission.CAMERA", "android.permission.RECORD_AUDIO")

   @JvmStatic
   val audioPermissions: Array<String> = arrayOf("android.permission.INTERNET", "android.permission.RECORD_AUDIO")

   @JvmStatic
   fun openAppSettings(activity: Activity) {
      val intent = Intent()
      intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
      // The package scheme, together with the activity's own package name, selects this app's
      // details page.
      intent.data = Uri.fromParts("package", activity.packageName, null)
      activity.startActivityForResult(intent, 27083)
   }

   @JvmStatic
   fun hasPermissions(vararg permissions: String): Boolean {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         return true
      } else {
         // With no arguments the loop is skipped and the method returns true.
         for (permission in permissions) {
            val context: Context = AppContextHolder.get()
            // Only PERMISSION_GRANTED counts; any other result fails the whole check.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
               return false
            }
         }

         return true
      }
   }

   @JvmStatic
   fun hasPermission(permission: String): Boolean {
      // This passes one name through to the vararg check, so the rules are the same.
      return hasPermissions(permission)
   }
}
