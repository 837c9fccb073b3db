/*
 * Runs as a coroutine that scrolls the pager to one fixed page index. invoke builds a fresh
 * instance through create and starts it. invokeSuspend is a two-state machine: it starts the
 * scroll and returns the suspension marker if scrollToPage suspends. When resumed, it rethrows any
 * scroll failure, or else completes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.prirero.android.attendancescanner.ui.container

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import o.PagerPosition

internal class SessionCheckInPagerEffect(
    private val pagerState: PagerPosition,
    private val index: Int,
    create: Continuation<Any?>?
) : SuspendLambda(2, create), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the scroll starts and 1 once scrollToPage has been called; any other
     * value means resume came before invoke.
     */
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                // label is set before the call so that a later resume enters the branch that only
                // checks the scroll result.
                label = 1
                if (PagerPosition.scrollToPage(pagerState, index, this) === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Copies the pager and index into a new instance, so each run has its own label starting
        // at 0.
        return SessionCheckInPagerEffect(pagerState, index, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        // Starts the new instance with a successful Unit result, which drives it into state 0.
        return (create(p1, p2) as SessionCheckInPagerEffect).invokeSuspend(Result.success(Unit))
    }
}
