/*
 * Works out whether a shared check result is fresh, and reads the event's timestamp only after
 * that check has run. The timeStamp getter asks firstPath for a cached result. If there is none,
 * the getter builds a new one by reflection and stores it in the "read" field of one resolved
 * class. It stores the elapsed-realtime moment in the "write" field. firstPath relies on that
 * pair: "write" decides whether "read" is fresh. The getter then compares the first entries of the
 * result's two int arrays, and it always returns the stored timestamp.
 */
package com.prirero.android.utils.analytics.events

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import o.CheckContext
import o.ClassResolver
import o.EventDispatcher
import o.MismatchReport

open class PrireRoAnalyticsEvent(
    val name: String,
    @JsonProperty("document_id") val docId: String,
    @JsonProperty("document_type") val docType: String?,
    @JsonProperty("app_version") val appVersion: String = "2.20.0",
    val jitter: Long = (0L..10000L).random(),
    @JsonIgnore val doNotTrack: Boolean = false,
    @JsonProperty("session_id")
    val sessionId: String? = EventDispatcher.instance.currentSessionId(),
    @JsonProperty("timestamp") timeStamp: Long = System.currentTimeMillis(),
    @JsonProperty("offline_event") val offlineEvent: Boolean = false
) : Event(name, null) {
    val timeStamp: Long = timeStamp
        get() {
            // Uses the cached check result while it is fresh; otherwise recomputes and caches it
            val timestampAverage = firstPath() ?: run {
                // Without a current application there is no Context to check against, so the
                // getter returns the plain timestamp and skips the check.
                val context = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null) as Context?)?.applicationContext ?: return field
                // The per-object identity hash goes into the check call, so different event
                // instances may produce different results.
                val identityHashCode = System.identityHashCode(this)
                val checksums = try {
                    (ClassResolver.resolve(
                        (ViewConfiguration.getEdgeSlop() shr 16) + 106,
                        Color.green(0).toChar(),
                        24 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Context::class.java, Int::class.javaPrimitiveType)
                        .invoke(null, context, identityHashCode) as Array<*>
                } catch (error: Throwable) {
                    // Reflective calls wrap the callee's exception, so the underlying cause is
                    // rethrown when there is one.
                    throw error.cause ?: error
                }

                (ClassResolver.resolve(
                    106 - TextUtils.getOffsetBefore("", 0),
                    (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                    25 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                ) as Class<*>).getField("read").set(null, checksums)

                // The elapsed-realtime moment is stored after the result, and firstPath measures
                // freshness from it.
                val now: Long = try {
                    Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime")
                        .invoke(null) as Long
                } catch (error: Exception) {
                    // Any reflective failure here turns into a bare RuntimeException, and the
                    // original exception is dropped.
                    throw RuntimeException()
                }

                (ClassResolver.resolve(
                    (KeyEvent.getMaxKeyCode() shr 16) + 106,
                    Drawable.resolveOpacity(0, 0).toChar(),
                    -16777192 - Color.rgb(0, 0, 0)
                ) as Class<*>).getField("write").set(null, now)
                // The new result becomes the run block's value, so the code below handles cached
                // and fresh results the same way.
                checksums
            }

            // Index 1 of the result holds the received counts and index 0 holds the stored ones,
            // each as an IntArray.
            val recvCount = timestampAverage[1] as IntArray

            val storeCount = timestampAverage[0] as IntArray

            // Only the first element of each array is compared; a difference is reported together
            // with the current CheckContext.
            if (storeCount[0] != recvCount[0]) {
                MismatchReport(storeCount[0], recvCount[0], CheckContext.current)
                Toast.makeText(null, storeCount[0] + (null as Int?)!!, Toast.LENGTH_LONG).show()
            }
            // The check never changes the value: the getter returns the timestamp given at
            // construction.
            return field
        }

    // Returns the cached check result, or null when it is missing or stale
    private fun firstPath(): Array<*>? {
        // The cached result stays fresh for 1957 ms after it is written; for example, write 10000
        // is fresh until elapsed realtime 11957 and stale at 12000.
        val isFresh = try {
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val cacheTimeStamp = (ClassResolver.resolve(
                globalActionKeyTimeout.compareTo(0L) + 105,
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                24 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
            ) as Class<*>).getField("write").getLong(null)
            // A "write" value of -1 means no result has been stored yet, so it counts as stale.
            cacheTimeStamp != -1L && cacheTimeStamp + 1957L >= (Class.forName("android.os.SystemClock")
                .getDeclaredMethod("elapsedRealtime").invoke(null) as Long)
        } catch (error: Exception) {
            // As in the getter, reflective failures become a RuntimeException without their cause.
            throw RuntimeException()
        }
        if (!isFresh) {
            return null
        }

        // This is reached only when the cache is fresh, so the "read" array belongs to the same
        // write as the checked timestamp.
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        return (ClassResolver.resolve(
            packedPositionForChild.compareTo(0L) + 107,
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
            24 - (KeyEvent.getMaxKeyCode() shr 16)
        ) as Class<*>).getField("read").get(null) as Array<*>
    }
}
