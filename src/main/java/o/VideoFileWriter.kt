package o

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Writes a picked video into the app's videos folder. The tree names this writer (with the video's
 * own width and height) but holds no encoder for it; it copies the video as it is.
 */
object VideoFileWriter {
    fun copy(context: Context, uri: Uri, destPath: String, fileName: String, width: Int, height: Int): File? {
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(destPath, fileName)
        file.parentFile?.mkdirs()
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }
}
