/*
 * One-argument predicate: true only for a Feature instance, false for null.
 */
package o

import com.datadog.android.api.feature.Feature
import kotlin.jvm.internal.Lambda

object IsFeature : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(project: Any?): Boolean {
        return project is Feature
    }
}
