package com.prirero.android.fragments.conversation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import common.CoroutineErrors

/**
 * Uncaught coroutine exceptions reach here and only go to CoroutineErrors.reportError; nothing is
 * rethrown.
 */
class ConversationExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CoroutineErrors.reportError(exception)
    }
}
