package app

import coil.key.Keyer
import coil.request.Options
import java.io.File

/**
 * Maps a [File] to a cache key built from its path, with its last-modified time appended
 * when [addLastModifiedToFileCacheKey] is set.
 */
internal class FileKeyGenerator(
    private val addLastModifiedToFileCacheKey: Boolean,
) : Keyer<File> {

    override fun key(value: File, options: Options): String {
        // With the timestamp, a rewritten file gets a new key, such as "/a/b.png:1234". The key is
        // only the path when the flag is off.
        return if (addLastModifiedToFileCacheKey) {
            "${value.path}:${value.lastModified()}"
        } else {
            value.path
        }
    }
}
