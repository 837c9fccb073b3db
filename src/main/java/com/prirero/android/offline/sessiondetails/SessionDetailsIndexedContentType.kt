/*
 * Maps an index to a content type by passing list[index] to function. An index outside list throws
 * IndexOutOfBoundsException.
 */
package com.prirero.android.offline.sessiondetails

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
class SessionDetailsIndexedContentType(
    private val function: Function1<Any?, Any?>,
    private val list: List<*>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = function(list[index])
}
