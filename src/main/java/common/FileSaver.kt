package common

import java.io.File
import java.io.InputStream

/**
 * Writes a downloaded stream to a file of the given directory, closing the stream.
 */
object FileSaver {
    @JvmStatic
    fun save(input: InputStream, name: String, dir: File): File {
        val file = File(dir, name)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }
}
