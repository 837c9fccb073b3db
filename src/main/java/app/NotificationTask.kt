package app

import com.prirero.android.services.gcm.content.NotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import com.prirero.android.utils.ObjectMapperFactory
import common.ApplicationScope
import o.ErrorReporter
import o.UserInfoDeserializer

import java.io.IOException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

abstract class NotificationTask private constructor(
    @JvmField val userInfoCompanion: UserInfoDeserializer.Companion,
    private val scope: CoroutineScope
) {

    /**
     * Takes the repository's companion and the application scope.
     */
    constructor() : this(
        UserInfoDeserializer.Companion,
        ApplicationScope.scope
    )

    abstract fun execute()

    val coroutineScope: CoroutineScope
        get() = scope

    /**
     * Each task gets its own handler. Adding it to a coroutine context sends uncaught exceptions
     * to ErrorReporter.
     */
    val exceptionHandler: CoroutineExceptionHandler = ExceptionLogger()

    /** Reports uncaught coroutine exceptions to the error log. */
    class ExceptionLogger
        : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        // The exception is only reported and is never rethrown.
        override fun handleException(
                context: CoroutineContext,
                exception: Throwable
        ) = ErrorReporter.report(exception)
    }

    companion object {

        /** Parses notification JSON, falling back to undefined content when it cannot be read. */
        fun parseNotification(data: String): NotificationContent<*> {
            // Only IOException is caught, which includes Jackson's parse and mapping errors. Other
            // exceptions propagate to the caller.
            return try {
                ObjectMapperFactory.getMapper().readValue(data, NotificationContent::class.java)
            } catch (e: IOException) {
                ErrorReporter.report(e, "Unable to read json data.")
                UndefinedNotificationContent()
            }

        }
    }


}
