/*
 * Registers activity lifecycle callbacks on the application the first time the object is used, and
 * they act only on PrireRoActivity instances. Stopping or saving state calls flush, and
 * destruction calls release and empties the shared pendingCallbacks list. The object also offers a
 * helper that hands a view's height to a callback just before the view draws. A second helper
 * empties pendingCallbacks and passes any exception to ErrorReporter. The enabled flag is read
 * once from TrackingSwitch and returned unchanged by isEnabled.
 */
package o

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import com.prirero.android.PrireRoActivity
import java.util.LinkedList

/**
 * Keeps pending callbacks and view helpers tied to the lifecycle of
 * the app's main activity class.
 */
object MainActivityTracker {
    /**
     * This list is shared; it is emptied when a tracked activity is destroyed and by clearPending.
     */
    @JvmStatic
    val pendingCallbacks = LinkedList<Any>()
    /**
     * This is resolved during object initialization, so the application must be available before
     * first access, and the init block below registers on it.
     */
    private val app = AppHolder.application()
    private const val tag = "CouchTyper"

    @Suppress("unused")
    fun version() = "2.20.0+1"
    @JvmStatic
    fun release() {
        // not implementing
    }
    @JvmStatic
    fun flush() {
        // not implementing
    }
    @JvmStatic
    fun packageName(): String = app.packageName

    /**
     * This is evaluated once, so isEnabled keeps returning the value TrackingSwitch gave at
     * initialization.
     */
    private val enabled = TrackingSwitch.isEnabled()

    /**
     * This runs after app and enabled are set, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        app.registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
            override fun onActivityStopped(activity: Activity) {
                if (activity is PrireRoActivity) {
                    flush()
                }
            }
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
                if (activity is PrireRoActivity) {
                    flush()
                }
            }
            /**
             * clear the references and existing callbacks when
             * the activity is going to be destroyed.
             */
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is PrireRoActivity) {
                    release()
                    pendingCallbacks.clear()
                }
            }
        })
    }

    @JvmStatic
    fun isEnabled() = enabled
            @JvmStatic
            fun whenLaidOut(v: View?, success: PreDrawCallback) {
                // For a null view the call is logged, and the callback is never invoked.
                if (v == null) {
                    VitalLogger.log(tag, "Unable to perform action after view creation since it's null")
                    return
                }
                // The listener waits for the next pre-draw pass, when layout is done and the
                // height is measured.
                v.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            val h = v.height
                            // The listener is removed before the callback runs, so onHeight fires
                            // at most once per call.
                            v.viewTreeObserver.removeOnPreDrawListener(this)
                            success.onHeight(h)
                            // Returning false cancels this draw pass, so the next pass draws with
                            // any changes onHeight made.
                            return false
                        }
                    }
                )
            }
        @JvmStatic
        fun clearPending(manager: FragmentManager) {
            // The list is emptied one element at a time through its iterator, and any exception is
            // reported instead of thrown.
            try {
                val iterator = pendingCallbacks.iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                    iterator.remove()
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }

    /**
     * Every lifecycle callback gets an empty body, so the anonymous object above overrides only
     * the three it needs.
     */
    abstract class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
    /**
     * This is a functional interface, so callers can pass a lambda that receives the measured
     * height in pixels.
     */
    fun interface PreDrawCallback {
        fun onHeight(height: Int)
    }
}
