/*
 * Turns upstream records into response JSON strings by handing them to
 * LoadDataResponseJsonCollector, after a state check on each collection. resolveState supplies a
 * state array that it keeps in static fields of a class resolved through ReflectiveBridge, and it
 * refreshes that array with a reflective call once its timestamp is stale. When the two counters
 * in the state differ, two static methods are invoked on the state and collection ends in an
 * exception before any upstream record is read.
 */
package com.prirero.android.models.ds

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import common.ProgressFlags
import common.ProgressResult
import common.ReflectiveBridge
import common.TextRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadDataResponseJsonFlow(
    private val upstream: Flow<TextRecord?>
): Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Integrity check; a mismatch ends in a deliberate crash.
    resolveState()?. let { state ->
      val expected = (state[1] as IntArray)[0]
      val actual = (state[0] as IntArray)[0]
      if (actual != expected) {
        val list: MutableList<Any?> = ArrayList()
        val first = try {
          (ReflectiveBridge.resolve(1155 - TextUtils.getOffsetBefore("", 0),
              ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 52714).toChar(),
              TextUtils.lastIndexOf("", '0', 0) + 49) as Class<*>)
              .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, state)
        } catch(t: Throwable) {
          // This unwraps the reflection wrapper so the callee's own exception propagates instead.
          throw t.cause ?: t
        }
        list.add(first)
        val second = try {
          val minVolume = AudioTrack.getMinVolume()
          (ReflectiveBridge.resolve(1155 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
              (52713 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
              48 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>)
              .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, state)
        } catch(t: Throwable) {
          throw t.cause ?: t
        }
        list.add(second)
        ProgressResult(actual, expected, ProgressFlags.DEFAULT, list)
        // Deliberately throws a NullPointerException.
        Toast.makeText(null, actual + (null as Int?)!!, 1).show()
      }
    }
    // Runs only when there is no state or the counters match.
    upstream.collect(LoadDataResponseJsonCollector(collector))
  }

  /**
   * Returns the state array, or null when no application context can be found. The array in the
   * static write field is reused while it is fresh; otherwise a new one is fetched and stored.
   */
  private fun resolveState(): Array<Any?>? {
    // The cached state is reused while its timestamp is no older than 1977 ms.
    val stale = try {
      val stamp = (ReflectiveBridge.resolve(129 - android.os.Process.getGidForName(""),
          (TextUtils.getOffsetAfter("", 0) + 10748).toChar(), 18 - Color.green(0)) as Class<*>)
          .getField("read").getLong(null)
      // A stamp of -1 means nothing has been stored yet. For example, a stamp of 5000 counts as
      // fresh until elapsedRealtime goes past 6977.
      stamp == -1L || stamp + 1977L < (Class.forName("android.os.SystemClock")
          .getDeclaredMethod("elapsedRealtime").invoke(null) as Long)
    } catch(e: Exception) {
      // Any reflection failure turns into a bare RuntimeException, and the original cause is lost.
      throw RuntimeException()
    }
    if (!stale) {
      val maxVolume = AudioTrack.getMaxVolume()
      return (ReflectiveBridge.resolve(View.combineMeasuredStates(0, 0) + 130,
          ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 10747).toChar(),
          Color.alpha(0) + 18) as Class<*>).getField("write").get(null) as Array<Any?>
    }
    // A null application or context returns null, and the check in collect is then skipped.
    val context = (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
        .invoke(null) as Context?)?.applicationContext ?: return null
    // The fetch receives this object's identity hash and the value 4 along with the context.
    val hash = System.identityHashCode(this)
    val state = try {
      Class.forName("com.google.android.gms.fitness.request.zzbl").getMethod("RemoteActionCompatParcelizer", Context::class.java,
          Int::class.java, Int::class.java).invoke(null, context, hash, 4) as Array<Any?>
    } catch(t: Throwable) {
      throw t.cause ?: t
    }
    // The new state goes into the write field first, and the read stamp is updated after it.
    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    (ReflectiveBridge.resolve(131 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1),
        (android.os.Process.getGidForName("") + 10749).toChar(), 66 - AndroidCharacter.getMirror('0').code) as Class<*>)
        .getField("write").set(null, state)
    val now = try {
      Class.forName("android.os.SystemClock").getDeclaredMethod("elapsedRealtime").invoke(null) as Long
    } catch(e: Exception) {
      throw RuntimeException()
    }
    // Stores the fetch time, which starts the next 1977 ms window in which the state is reused.
    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
    (ReflectiveBridge.resolve(Color.blue(0) + 130,
        ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 10749).toChar(),
        TextUtils.lastIndexOf("", '0', 0) + 19) as Class<*>)
        .getField("read").set(null, now)
    return state
  }
}
