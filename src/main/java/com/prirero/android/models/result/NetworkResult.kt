package com.prirero.android.models.result

/**
 * The outcome of a request: Loading while it runs, then Success with the body or Error with the
 * failure and, when a response arrived, its HTTP status code.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Error<out T>(val exception: Throwable, val httpCode: Int? = null) : NetworkResult<T>()

    object Loading : NetworkResult<Nothing>()
}
