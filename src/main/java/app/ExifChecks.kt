/*
 * Decides from a Coil ExifOrientationPolicy and a MIME type whether EXIF orientation applies, and
 * reads rotation facts from an ExifInfo.
 */
package app

import coil.decode.ExifOrientationPolicy

class ExifChecks {

    companion object {

        fun supportsExifOrientation(policy: ExifOrientationPolicy, mimeType: String?): Boolean {
            return when (policy) {
                ExifOrientationPolicy.RESPECT_PERFORMANCE -> {
                    // RESPECT_PERFORMANCE applies only to the four listed types, so a null MIME
                    // type or any other type, such as image/png, gives false.
                    mimeType != null && supportedMimeTypes.contains(mimeType)
                }
                ExifOrientationPolicy.IGNORE -> {
                    false
                }
                ExifOrientationPolicy.RESPECT_ALL -> {
                    true
                }
            }
        }

        fun swapsDimensions(exifInfo: ExifInfo): Boolean {
            // Only 90 and 270 count; 180 gives false even though isRotated is true for it.
            return exifInfo.rotationDegrees == 90 || exifInfo.rotationDegrees == 270
        }

        fun isRotated(exifInfo: ExifInfo): Boolean {
            return exifInfo.rotationDegrees > 0
        }

        private val supportedMimeTypes = arrayOf("image/jpeg", "image/webp", "image/heic", "image/heif").toSet()
    }
}
