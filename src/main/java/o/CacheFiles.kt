package o

import java.io.File

/** The cache's downloaded files: a file that is used again counts as fresh. */
object CacheFiles {
    fun markUsed(file: File) {
        file.setLastModified(System.currentTimeMillis())
    }
}
