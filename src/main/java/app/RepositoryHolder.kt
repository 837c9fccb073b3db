/*
 * Owns a main Repository built from the given client, scope and context, plus a map of further
 * repositories. Its companion keeps one process-wide current holder. setup must run before
 * requireRepository, which otherwise throws. clear detaches and cancels the main repository and
 * every repository in the map.
 */
package app

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

import kotlinx.coroutines.CoroutineScope

import okhttp3.OkHttpClient

class RepositoryHolder constructor(okHttpClient: OkHttpClient, scope: CoroutineScope, context: Context) {

    @JvmField
    val repository: Repository = Repository(context, scope, okHttpClient)

    private val repositories = hashMapOf<String, Repository>()

    fun clear() {
        repository.run {
            // The callback and job are cleared on each repository before cancel is called.
            callback = null
            job = null
            cancel()
        }

        repositories.values.forEach {
            it.run {
                callback = null
                job = null
                cancel()
            }
        }
    }

    companion object Accessor {
        private var currentInstance: RepositoryHolder? = null

        fun setup(holder: RepositoryHolder) {
            // A later call replaces the stored holder without clearing the earlier one.
            currentInstance = holder
        }

        /**
         * The mapper is created on first access and then shared by all callers.
         */
        val objectMapper: Lazy<ObjectMapper> = lazy { jacksonObjectMapper() }

        fun current() = currentInstance

        @JvmStatic
        fun requireRepository(): Repository {
            val holder = current()
            return holder?.repository ?: throw IllegalStateException(
                "You have to setup the repository before accessing it using setup(context) method."
            )
        }
    }
}
