/*
 * Factory lambda that returns a new Compose mutable state holding false on every call.
 */
package o

import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object FalseValueSupplier : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? = mutableStateOf(false)
}
