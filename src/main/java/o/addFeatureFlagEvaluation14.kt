/*
 * True only when the argument is a `LogEvent$Status$Companion`; null gives false.
 */
package o

import kotlin.jvm.internal.Lambda

object `addFeatureFlagEvaluation$14` : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(it: Any?): Boolean {
        return it is `LogEvent$Status$Companion`
    }
}
