/*
 * Builds the account and invitation-token endpoint URLs from the server base URL and provides a
 * helper that turns an OkHttp response into a value. The helper runs the caller's parser on a 200
 * response and the error handler on any other code. The body is closed afterwards on every path.
 */
package o

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.Response
import okhttp3.ResponseBody

open class ApiClient(
    protected val uiDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Each URL is built once, when the companion object is first used. Later changes to what
     * ServerConfig.baseUrl() returns are not reflected in these getters.
     */
    companion object URLs {

        private val API_CHECK_EXISTS =
            "${ServerConfig.baseUrl()}/account/exists"

        val checkExists: String
            get() = API_CHECK_EXISTS

        private val API_SIGNIN =
            "${ServerConfig.baseUrl()}/account/signin"

        val signIn: String
            get() = API_SIGNIN

        private val API_SIGNUP =
            "${ServerConfig.baseUrl()}/account/signup"

        val signUp: String
            get() = API_SIGNUP

        private val API_TOKEN_REVOKE =
            "${ServerConfig.baseUrl()}/tokens/invitations/revoke"

        val tokenRevoke: String
            get() = API_TOKEN_REVOKE

        private val API_TOKEN_VALIDATE =
            "${ServerConfig.baseUrl()}/tokens/invitations/validate"

        val tokenValidate: String
            get() = API_TOKEN_VALIDATE

        private val API_PASSWORD_RESET =
            "${ServerConfig.baseUrl()}/account/password/reset"

        val passwordReset: String
            get() = API_PASSWORD_RESET

        private val API_PASSWORD_CHANGE =
            "${ServerConfig.baseUrl()}/account/password/change"

        val passwordChange: String
            get() = API_PASSWORD_CHANGE

        private val API_PASSWORD_CHECK =
            "${ServerConfig.baseUrl()}/account/password/check"

        val passwordCheck: String
            get() = API_PASSWORD_CHECK
    }

    /**
     * Only code 200 counts as success, so a 204 or 201 goes to handleError. The default handler
     * throws a Throwable that carries the response message.
     */
    fun <T> Response.handleResponse(
        parse: ResponseBody.() -> T,
        handleError: Response.() -> T = { throw Throwable(message) },
    ): T {
        return try {
            if (code == 200) {
                // A 200 response without a body throws here, and the finally block still runs.
                // Because body is null, closeResponse then has nothing to close.
                val responseBody = body ?: throw Throwable("Response is empty!")
                responseBody.parse()
            } else {
                handleError()
            }
        } finally {
            // This runs after parse or handleError returns or throws, so exceptions pass through
            // only after the body is released.
            closeResponse()
        }
    }

    private fun Response.closeResponse() {
        body?.close()
    }
}
