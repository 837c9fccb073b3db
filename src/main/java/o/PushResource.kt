package o

import com.prirero.android.services.gcm.content.NotificationContent
import common.ApplicationScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The base of the push handlers: the push's content, and where handle() runs its work.
 */
internal abstract class PushResource<D : NotificationContent.NotificationData>(val content: NotificationContent<D>) {

    abstract fun handle()

    fun scope(): CoroutineScope = ApplicationScope.scope

    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
