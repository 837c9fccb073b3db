/*
 * intercept copies each request into a builder, adds defaults, and passes the rebuilt request down
 * the chain. The missing-header checks read the original request, so a caller's Accept or
 * Content-Type is kept.
 */
package app

import o.PrireRoApplication
import okhttp3.Interceptor
import okhttp3.Response

// Adds JSON Accept and Content-Type headers when missing and always sets the User-Agent.
internal class DefaultHeadersInterceptor : Interceptor {
    private val acceptHeader = "Accept"
    private val contentTypeHeader = "Content-Type"
    private val jsonMediaType = "application/json"

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        val builder = original.newBuilder()
        if (original.header(acceptHeader) == null) {
            builder.header(acceptHeader, jsonMediaType)
        }
        if (original.header(contentTypeHeader) == null) {
            builder.header(contentTypeHeader, jsonMediaType)
        }
        // header() replaces any existing value rather than adding one, so a User-Agent set further
        // up is overwritten.
        builder.header("User-Agent", PrireRoApplication.getInstance().userAgent())

        val request = builder.build()
        return chain.proceed(request)
    }

}
