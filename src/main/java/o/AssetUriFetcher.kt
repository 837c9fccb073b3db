/*
 * Loads images bundled as app assets: the factory accepts only asset URIs, and fetch opens the
 * asset stream, buffers it and returns it with a mime type guessed from the path.
 */
package o

import android.net.Uri
import android.webkit.MimeTypeMap
import coil.decode.DataSource

class AssetUriFetcher(
    private val uri: Uri,
    private val host: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult {
        // Drops the first path segment, so segments [a, img, cat.png] give the asset path
        // img/cat.png.
        val path = uri.pathSegments.drop(1).joinToString("/")
        val source = StreamSources.source(host.context.assets.open(path))
        val bufferedSource = RealBufferedSource(source)
        val context = host.context
        val metadata = AssetMetadata(path)
        val imageSource = SourceImageSource(bufferedSource, FetcherUtils.cacheDirectory(context), metadata)
        val mimeType = FetcherUtils.mimeTypeFromUrl(MimeTypeMap.getSingleton(), path)
        return SourceResult(imageSource, mimeType, DataSource.DISK)
    }

    class Factory : Fetcher.Factory {
        override fun create(data: Any, options: Options): Fetcher? {
            val uri = data as Uri
            return if (FetcherUtils.isAssetUri(uri)) AssetUriFetcher(uri, options) else null
        }
    }
}
