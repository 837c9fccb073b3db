/*
 * True when the argument is a getApplicationId instance; false for null and others.
 */
package o

import kotlin.jvm.internal.Lambda

object `addFeatureFlagEvaluation$21` : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(target: Any?): Boolean {
        return target is getApplicationId
    }
}
