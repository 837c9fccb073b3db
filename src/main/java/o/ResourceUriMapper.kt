/*
 * Rewrites android.resource URIs of the form authority/type/name into authority/numeric-id so Coil
 * can load them. A URI with another scheme, a blank authority or other than two path segments
 * gives null, which tells Coil this mapper does not apply.
 */
package o

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

class ResourceUriMapper : Mapper<Uri, Uri> {

    override fun map(data: Uri, options: Options): Uri? {
        val isValid = data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
            !data.authority.isNullOrBlank() &&
            data.pathSegments.size == 2

        if (!isValid) return null

        // Resolve the resource type and name to its numeric identifier.
        val authority = data.authority.orEmpty()
        val resources = options.context.packageManager.getResourcesForApplication(authority)
        val type = data.pathSegments[0]
        val name = data.pathSegments[1]
        val id = resources.getIdentifier(name, type, authority)

        // A zero identifier means the package has no resource of that type and name, so this
        // throws instead of returning null.
        if (id == 0) throw IllegalStateException("Invalid android.resource URI: $data")

        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
    }
}
