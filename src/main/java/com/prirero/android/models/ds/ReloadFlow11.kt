/*
 * Emits a POST endpoint's response from the persistent cache, either as a live stream of cache
 * updates or as a single snapshot. Each call first runs prepareReflection, and any exception from
 * that check ends the call before a request is made. The request then refreshes the cache, and its
 * result only chooses the branch. The observed branch decodes each distinct JSON row through
 * ReloadJsonDecodingFlow on ioContext. The other branch reads one row and decodes it once.
 */
package com.prirero.android.models.ds

import android.graphics.ImageFormat
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import core.ApiClient
import core.IntegrityPolicy
import core.IntegrityViolation
import core.ReflectionHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull

// Helper functions for reload flow logic

internal suspend fun FlowCollector<Any?>.reloadFlow11(
    cache: Boolean,
    self: ApiClient,
    endpoint: String,
    bodyWithRequiredParams: Map<String, Any>,
    typeRef: TypeReference<Any>,
    additionalHeaders: Map<String, String>
) {

    prepareReflection()

    // Any request failure becomes null, which sends the call to the one-shot branch even when
    // caching was requested.
    val cachedResponse = try {
        self.request("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)
    } catch (ex: Throwable) {
        null
    }

    // The owner is part of the cache lookup key, so app-scoped clients match only rows under their
    // app id, and other clients use a fixed empty owner.
    val appIdOwner = if (self.isAppScoped()) self.appInfo().appEIDPID else ""

    if (cache && cachedResponse != null) {
        // Map hashCode depends on entries, not insertion order, so equal bodies give the same key
        // in both branches.
        val requestBodyHash = bodyWithRequiredParams.hashCode()

        // distinctUntilChanged skips re-emitting an unchanged row, and mapNotNull drops missing
        // rows or null JSON. flowOn moves both the observation and the decoding onto ioContext.
        val dbPipeline = ReloadJsonDecodingFlow(
            self.database().persistentCacheDao()
                .observeCachedResponse(endpoint, requestBodyHash, appIdOwner)
                .distinctUntilChanged()
                .mapNotNull { it?.responseJson },
            ReloadCachedTypeRef()
        ).flowOn(self.ioContext)

        // This suspends for as long as the DAO flow stays active, so the collector keeps getting
        // every later cache update.
        emitAll(dbPipeline)
    } else {
        val requestBodyHash = bodyWithRequiredParams.hashCode()
        // If no cached row exists, the function returns without emitting anything.
        val nonCached =
            self.database().persistentCacheDao().getCachedResponse(endpoint, requestBodyHash, appIdOwner) ?: return

        // Decodes once with the caller's type reference, unlike the observed path, which uses
        // ReloadCachedTypeRef.
        val transformed = ApiClient.jacksonConverter.readValue(nonCached.responseJson, typeRef)
        emit(transformed)
    }
}

// Reads the integrity counters kept in reflected fields, refreshing them when the stored
// timestamp is missing or stale, and fails when the two counters differ.
private fun prepareReflection() {

    // The stored timestamp counts as fresh while it is not -1 and is at most 1925 ms older than
    // elapsedRealtime, e.g. stored 10000 is fresh at 11925 and stale at 11926.
    val cacheValid = try {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val timestamp = (ReflectionHelper.loadClass(
            TextUtils.lastIndexOf("", '0', 0, 0) + 69,
            (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
            (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 2
        ) as Class<*>).getField("write").getLong(null)

        timestamp != -1L && timestamp + 1925L >= (Class.forName("android.os.SystemClock")
            .getDeclaredMethod("elapsedRealtime").invoke(null) as Long)
    } catch (ex: Exception) {
        // Any reflection failure becomes a bare RuntimeException, so callers lose the original
        // cause.
        throw RuntimeException()
    }

    // A fresh timestamp reuses the stored two-slot state, and a stale one rebuilds and stores it.
    val state: Array<Any?> = if (cacheValid) {
        val length = PointF.length(0.0f, 0.0f)
        (ReflectionHelper.loadClass(
            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 68,
            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
            3 - Gravity.getAbsoluteGravity(0, 0)
        ) as Class<*>).getField("IconCompatParcelizer").get(null) as Array<Any?>
    } else {
        val instance = try {
            (ReflectionHelper.loadClass(
                View.combineMeasuredStates(0, 0) + 148,
                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                19 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
            ) as Class<*>).getDeclaredConstructor().newInstance()
        } catch (ex: Throwable) {
            // Reflective calls wrap thrown errors, so the cause is rethrown when present so that
            // the underlying error propagates.
            throw ex.cause ?: ex
        }

        // The static AudioAttributesCompatParcelizer method receives the new instance, and its int
        // result becomes the expected value.
        val intValue = try {
            val length = PointF.length(0.0f, 0.0f)
            (ReflectionHelper.loadClass(
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 68,
                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                3 - (ViewConfiguration.getLongPressTimeout() shr 16)
            ) as Class<*>).getMethod(
                "AudioAttributesCompatParcelizer",
                ReflectionHelper.loadClass(
                    71 - View.resolveSizeAndState(0, 0, 0),
                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1383).toChar(),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 35
                ) as Class<*>
            ).invoke(null, instance) as Int
        } catch (ex: Throwable) {
            throw ex.cause ?: ex
        }

        // Slot 0 holds the counter, reset to 0, and slot 1 holds the expected value; the array is
        // stored before the timestamp.
        val freshState = arrayOf<Any?>(IntArray(1), IntArray(1))
        (freshState[0] as IntArray)[0] = 0
        (freshState[1] as IntArray)[0] = intValue
        val complexToFloat = TypedValue.complexToFloat(0)
        (ReflectionHelper.loadClass(
            68 - TextUtils.getTrimmedLength(""),
            TextUtils.indexOf("", "", 0, 0).toChar(),
            3 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
        ) as Class<*>).getField("IconCompatParcelizer").set(null, freshState)

        // Writing the timestamp last means the next call reuses this state only if the write above
        // succeeded.
        val now = try {
            Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime").invoke(null) as Long
        } catch (ex: Exception) {
            throw RuntimeException()
        }
        (ReflectionHelper.loadClass(
            (android.os.Process.myPid() shr 22) + 68,
            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
            3 - (ViewConfiguration.getScrollBarSize() shr 8)
        ) as Class<*>).getField("write").set(null, now)
        freshState
    }

    // After a refresh, the check passes only when AudioAttributesCompatParcelizer returned 0,
    // since slot 0 is 0.
    val expected = (state[1] as IntArray)[0]
    val actual = (state[0] as IntArray)[0]
    if (actual != expected) {
        IntegrityViolation(actual, expected, IntegrityPolicy.DEFAULT)
        val values = IntArray(actual)
        val last = actual - 1
        values[last] = 1
        Toast.makeText(null, values[actual * last % 2 - 1], 1).show()
    }
}
