/*
 * Zero-argument supplier that returns the RowsHolder's rows as they stand when it is called.
 */
package com.prirero.android.offline

import common.RowsHolder
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OfflineHomeFragmentDataLambda(private val attributes: RowsHolder) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return attributes.rows
    }
}
