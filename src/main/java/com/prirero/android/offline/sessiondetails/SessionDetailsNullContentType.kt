/*
 * Ignores its argument and always returns null, so every lazy item gets null as its content type.
 */
package com.prirero.android.offline.sessiondetails

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

@Suppress("FunctionName", "TooManyFunctions", "ReturnThrowsNullable", "CyclomaticComplexMethod")
object SessionDetailsNullContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
