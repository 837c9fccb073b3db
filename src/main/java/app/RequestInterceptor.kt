/*
 * Declares a suspending step that turns a chain's request and spec into a LoadResult.
 */
package app

internal interface RequestInterceptor {
    suspend fun intercept(request: Chain): LoadResult

    interface Chain {
        fun request(): LoadRequest
        fun spec(): RequestSpec
    }
}
