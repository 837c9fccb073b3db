/*
 * Turns a File into a disk-sourced fetch result, taking the MIME type from the file extension; the
 * nested Factory builds one fetcher per file.
 */
package common

import android.webkit.MimeTypeMap
import coil.decode.DataSource
import java.io.File

internal class FileFetcher(private val data: File) : ViewFactory {

    override suspend fun fetch(): FetchResult = SourceResult(
        source = FileDecodeSource(FilePaths.parse(data.toString(), false), FileStorage.SYSTEM, null, null, null),
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(data.extension),
        dataSource = DataSource.DISK)

    class Factory : ViewFactory.Factory<File> {

        override fun create(data: File, options: FetchOptions): ViewFactory = FileFetcher(data)
    }
}
