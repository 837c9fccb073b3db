/*
 * Supplies a key for each index: it reads the element, which throws when the index is out of
 * range, and always returns null.
 */
package com.prirero.android.offline

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class ItemsIndexedSizeLambda(private val items: List<Any?>) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(indexedArg: Any?): Any? {
        val index = (indexedArg as Number).toInt()
        items[index]
        return null
    }
}
