/*
 * OkHttp calls this on an authentication challenge. It blocks on a suspending check and retries
 * the original request unchanged when the check returns true, or gives up by returning null.
 */
package o

import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // Locking on this serializes concurrent challenges.
        synchronized(this) {
            return try {
                val isUnauthorized = runBlocking {
                    DatadogUserInfoProvider.viewNameResolver.invoke()
                }
                if (isUnauthorized) {
                    response.request
                        .newBuilder()
                        .build()
                } else {
                    null
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                null
            }
        }
    }
}
