package o

import com.datadog.android.rum.GlobalRumMonitor
import kotlin.jvm.internal.Lambda

object IsGlobalRumMonitor : Lambda<Boolean>(1), Function1<Any?, Boolean>{
    override operator fun invoke(item: Any?): Boolean {
        // True only for GlobalRumMonitor instances; null gives false.
        return item is GlobalRumMonitor
    }
}
