/*
 * Returns whether the argument is a getEmail instance; null yields false.
 */
package o

import kotlin.jvm.internal.Lambda

object `addFeatureFlagEvaluation$18` : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(clause: Any?): Boolean {
        return clause is getEmail
    }
}
