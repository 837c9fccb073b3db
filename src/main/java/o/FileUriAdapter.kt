package o

import android.net.Uri
import java.io.File

internal class FileUriAdapter : ListAdapter<Uri, File?> {

  override fun adapt(value: Uri, elevation: ColumnCount): File? {
    val handles = when {
      // Android resource uris are never turned into files.
      UriUtils.isAndroidResource(value) -> false
      // Needs no scheme or "file", an absolute path, and a path UriUtils can resolve.
      value.scheme?.let { it == "file" } != false && (value.path ?: "").startsWith('/') && UriUtils.pathOf(value) != null -> true
      else -> false
    }
    if (!handles) return null

    // Drop the scheme so only the path is left for the file
    val uri: Uri = if (value.scheme != null) value.buildUpon().scheme(null).build() else value
    return File(uri.toString())
  }
}
