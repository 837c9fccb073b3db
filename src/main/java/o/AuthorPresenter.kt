/*
 * Presenter that reads an author id from its arguments, plus a factory that builds it with the
 * provider's API service.
 */
package o

import android.os.Bundle

/**
 * Presenter holding the author id passed in its arguments.
 */
class AuthorPresenter(
    @JvmField val apiService: ApiService = ApiServiceProvider.apiService(),
    args: PresenterArgs,
) : CoroutinePresenter() {


    /**
     * Null when the lookup yields null; a value that is not a String makes this cast throw.
     */
    @JvmField
    val authorId: String? = args.values.get("ARGS_AUTHOR_ID") as String?

    class Factory(
        assistedFactory: SavedStateOwner,
        owner: Bundle?
    )
        : AbstractViewModelFactory(assistedFactory, owner) {
        // Ignores key and modelClass; the cast to T is unchecked.
        override fun <T : CoroutinePresenter> create(
            key: String,
            modelClass: Class<T>,
            args: PresenterArgs
        ): T {
            val apiService = ApiServiceProvider.apiService()
            @Suppress("UNCHECKED_CAST")
            return AuthorPresenter(apiService, args) as T
        }
    }
}
