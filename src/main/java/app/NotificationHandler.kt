package app

import common.ApplicationScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The base of the push handlers: handle() does a push's work; what it waits for runs in scope()
 * on dispatcher().
 */
abstract class NotificationHandler {

    abstract fun handle()

    fun scope(): CoroutineScope = ApplicationScope.scope

    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
