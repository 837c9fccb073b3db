/*
 * Type test returning true for an onContextChanged instance, false otherwise, null included.
 */
package o

import kotlin.jvm.internal.Lambda

object `addFeatureFlagEvaluation$19` : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(clause: Any?): Boolean {
        return clause is onContextChanged
    }
}
