/*
 * Converts a numeric Android resource id into an android.resource URI for Coil, or null when the
 * id names no resource in the context's resources.
 */
package o

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriConverter : Mapper<Any, Any> {
    override fun map(value: Any, context: Options): Any? {
        // toInt truncates, so a Long or Double value is narrowed before the lookup.
        val resId = (value as Number).toInt()
        return if (resId.resourceExists(context.context)) {
            // For example, id 123 becomes a URI whose authority is the app's package name and
            // whose path is 123.
            Uri.parse(
                "android.resource://${context.context.packageName}/$resId"
            )
        } else {
            null
        }
    }

    private fun Int.resourceExists(context: Context): Boolean = try {
        context.resources.getResourceEntryName(this) != null
    } catch (e: Resources.NotFoundException) {
        false
    }
}
