/*
 * Loads string models as InputStreams through one shared OkHttpClient. The factory gives its
 * client to each loader it builds. Each request is keyed by the model string and fetched by
 * OkHttpUrlFetcher.
 */
package o

import java.io.InputStream

import okhttp3.OkHttpClient

class UrlModelLoader(private val client: OkHttpClient) : DataLoader<String, InputStream> {
    /**
     * Every string is accepted; nothing here checks that it is a URL.
     */
    override fun handles(model: String): Boolean = true

    class Factory(private val client: OkHttpClient) : DataLoaderFactory<String, InputStream> {
        override fun build(registry: LoaderRegistry) = UrlModelLoader(client)
        override fun teardown() {
            // Nothing to release
        }
    }

    /**
     * Width, height and options are not used; the request depends only on the model string.
     */
    override fun buildRequest(model: String, width: Int, height: Int, options: LoadOptions): DataLoader.LoadRequest<InputStream>? =
        DataLoader.LoadRequest(ModelKey(model),
            OkHttpUrlFetcher(client, model))
}
