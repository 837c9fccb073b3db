/*
 * Reports every exception that reaches this coroutine context element through
 * ErrorReporter.report; the caller supplies the key it is registered under.
 */
package com.prirero.android.fragments.conversation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

import o.ErrorReporter

class ConversationExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ErrorReporter.report(exception)
    }
}
