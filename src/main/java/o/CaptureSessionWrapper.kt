/*
 * Holds a camera capture session that must already be open, together with a fixed copy of its
 * output list, and offers two static helpers. One checks whether any activity can receive an
 * intent for Registry.TargetActivity and, when none can, records and reports that through
 * ActivityLookup. The other runs a frame-clock wait, routed through a timeout continuation when
 * the coroutine context carries one.
 */
package o

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.camera.camera2.internal.CaptureSession
import androidx.camera.core.impl.SessionConfig
import java.util.ArrayList
import java.util.Collections
import kotlin.coroutines.coroutineContext

class CaptureSessionWrapper internal constructor() : CaptureRequestProcessor {

    private var captureSession: CaptureSession? = null

    private var configs: List<SessionOutput>? = null

    @JvmField
    @Volatile
    var sessionConfig: SessionConfig? = null

    @JvmField
    @Volatile
    var isConfigured: Boolean = false


    companion object {
        @Deprecated("")
        @JvmStatic
        fun canHandleIntent(context: Context): Boolean {
            var canHandleIntent = true
            // Below API 16 the check answers false without querying the package manager.
            if (Build.VERSION.SDK_INT < 16) {
                canHandleIntent = false
            } else {
                val svIntent =
                    Intent(context, Registry.TargetActivity::class.java)
                svIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                svIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // When no activity resolves, the method returns false and also marks the lookup
                // unavailable and then notifies, in that order.
                if (context.packageManager.queryIntentActivities(svIntent, 0).size == 0) {
                    canHandleIntent = false
                    ActivityLookup.markUnavailable()
                    ActivityLookup.notifyUnavailable()
                }
            }
            return canHandleIntent
        }

        @JvmStatic
        suspend fun <R> awaitWithTimeout(block: (Long) -> R): R {
            // Without a timeout continuation in the context, the frame is awaited directly;
            // otherwise the same wait runs inside awaitResult.
            val continuation = coroutineContext[TimeoutContinuation.Key]
                ?: return FrameClocks.of(coroutineContext).awaitFrame(block)
            return continuation.awaitResult { FrameClocks.of(coroutineContext).awaitFrame(block) }
        }
    }

    constructor(captureSession: CaptureSession, configs: List<SessionOutput>) : this() {
        val isOpen = captureSession.mState === CaptureSession.State.OPENED
        require(isOpen) {
            "CaptureSession state must be OPENED. Current state:${captureSession.mState}"
        }
        this.captureSession = captureSession
        // The list is copied before wrapping, so later changes to the caller's list do not reach
        // this object.
        this.configs = Collections.unmodifiableList(ArrayList(configs))
    }
}
