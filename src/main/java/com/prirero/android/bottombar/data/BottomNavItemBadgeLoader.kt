/*
 * Loads a Badge for one endpoint and emits it to a flow collector, after a reflective check that
 * can abort the load. loadBadges calls verifyIntegrity first, then posts the request through
 * owner. The request result is only tested for null. The badge itself always comes from the
 * owner's DAO, looked up by endpoint, the hash of the request body and the event id. With cache on
 * and a non-null response it keeps collecting the DAO's row flow; otherwise it reads one stored
 * row once. verifyIntegrity shares a state array and a timestamp through static fields reached via
 * ClassResolver.
 */
package com.prirero.android.bottombar.data

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import o.ClassResolver
import o.DecodeState
import o.UserInfoDeserializer

/**
 * cache chooses between observing stored rows and a single read, and is also passed on to the
 * request.
 */
internal class BottomNavItemBadgeLoader(
    private val cache: Boolean,
    private val owner: UserInfoDeserializer.Companion,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, String>,
    private val typeRef: TypeReference<Badge>,
    private val additionalHeaders: Map<String, String>
) {

    /**
     * Suspends for as long as the observed flow runs in the cached case; in the other cases it
     * emits at most one badge and returns.
     */
    suspend fun loadBadges(collector: FlowCollector<Badge>) {
        // Exceptions from the check propagate out, so when it throws no request is sent and
        // nothing is emitted.
        verifyIntegrity()
        // Any Throwable from the request becomes null, which routes the cached case to the
        // one-shot read below.
        val response = try {
            owner.request(POST, endpoint, bodyWithRequiredParams, additionalHeaders, cache)
        } catch (e: Throwable) {
            null
        }

        if (cache) {
            if (response != null) {
                // Map.hashCode sums its entry hashes, so bodies with equal entries in any
                // insertion order share one cache row.
                val cacheKey = bodyWithRequiredParams.hashCode()
                // An unset event gives an empty id, so rows stored before and after the event is
                // set are kept apart.
                val eid = event(owner)?.appEIDPID ?: ""
                val badgeType = object : TypeReference<Badge>() {}
                // distinctUntilChanged drops repeated equal rows so the same JSON is not parsed
                // and emitted twice, and mapNotNull skips missing rows.
                owner.db.getPrireRoDao()
                    .getResponseFlow(endpoint, cacheKey, eid)
                    .distinctUntilChanged()
                    .mapNotNull { jsonResult ->
                        jsonResult?.run {
                            // Parsing runs on owner.dispatcher because flowOn below moves all
                            // upstream work there.
                            UserInfoDeserializer.Companion.mapper().readValue<Badge>(responseJson, badgeType)
                        }
                    }
                    .flowOn(owner.dispatcher)
                    .collect {
                        // Emission runs in the caller's context, not on the dispatcher.
                        collector.emit(it)
                    }
            } else {
                // After a failed request, only a row already stored under the same key is used;
                // with none, nothing is emitted.
                val eid = event(owner)?.appEIDPID ?: ""
                owner.db.getPrireRoDao()
                    .getResponse(endpoint, bodyWithRequiredParams.hashCode(), eid)
                    ?.let {
                        val badge = UserInfoDeserializer.Companion.mapper().readValue<Badge>(it.responseJson, typeRef)
                        collector.emit(badge)
                    }
            }
        } else {
            // Without cache the response is still ignored; the badge is read once from the stored
            // row for this key, if there is one.
            val eid = event(owner)?.appEIDPID ?: ""
            owner.db.getPrireRoDao()
                .getResponse(endpoint, bodyWithRequiredParams.hashCode(), eid)
                ?.let {
                    val badge = UserInfoDeserializer.Companion.mapper().readValue<Badge>(it.responseJson, typeRef)
                    collector.emit(badge)
                }
        }
    }

    // The owner's event is set late; while it is missing the event id is empty.
    private fun event(owner: UserInfoDeserializer.Companion): PrireRoEvent? =
        try {
            owner.event
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    // Reflective integrity check: reuses the stored state while it is fresh, refreshes it otherwise,
    // and throws when the two stored values disagree.
    private fun verifyIntegrity() {
        // refresh is true when no check has been recorded or the recorded time is stale. Any
        // exception during the lookup becomes a bare RuntimeException, which drops the cause.
        val refresh = try {
            val lastCheck = (ClassResolver.resolve(
                106 - (Process.getThreadPriority(0) + 20 shr 6),
                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                23 - TextUtils.indexOf("", '0', 0)
            ) as Class<*>)
                .getField(
                    decodeMemberName(
                        (MEMBER_NAME_SEED and 0x2d).toByte(),
                        (-memberNameData[10]).toByte(),
                        memberNameData[17].toShort()
                    )
                )
                .getLong(null)
            // -1 marks a timestamp that has never been written.
            if (lastCheck == -1L) {
                true
            } else {
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val clockClass = Class.forName(
                    decodeCharName(
                        23 - elapsedRealtimeNanos.compareTo(0L),
                        View.MeasureSpec.getMode(0),
                        (22951 - ExpandableListView.getPackedPositionType(0L)).toChar()
                    )
                )
                val length = PointF.length(0.0f, 0.0f)
                val lengthSign = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
                val methodName = decodeCharName(
                    TextUtils.getOffsetAfter("", 0) + 15,
                    TextUtils.lastIndexOf("", '0') + 23,
                    (lengthSign + 6327).toChar()
                )
                // Stale when more than 2039 units have passed. For example, with lastCheck 1000, a
                // current value of 3040 gives 3039 < 3040 and forces a refresh, while 3039 does
                // not.
                lastCheck + 2039L < (clockClass.getDeclaredMethod(methodName).invoke(null) as Long)
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }

        // When fresh, the array stored by an earlier refresh is reused without calling the
        // checker.
        val state: Array<*> = if (!refresh) {
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val stateHolder = ClassResolver.resolve(
                packedPositionForChild.compareTo(0L) + 107,
                TextUtils.getOffsetBefore("", 0).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 25
            ) as Class<*>
            val key = memberNameData[17]
            stateHolder.getField(decodeMemberName(key, key, memberNameData[24].toShort())).get(null) as Array<*>
        } else {
            // Calls a static method with this loader as its argument. Reflection wraps thrown
            // errors, so rethrowing cause surfaces the method's own exception.
            val code = try {
                val classKey = (reflectionNameData[5] - 1).toByte()
                val checkerClass = Class.forName(decodeReflectionName(classKey.toShort(), classKey, classKey.toInt()))
                val methodKey = reflectionNameData[5]
                checkerClass.getMethod(
                    decodeReflectionName(methodKey.toShort(), methodKey, (methodKey - 1).toByte().toInt()),
                    Any::class.java
                ).invoke(null, this) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The code from the checker selects which state array the factory method builds.
            val freshState = try {
                val zeroDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val factory = ClassResolver.resolve(
                    106 - (if (zeroDegrees > 0.0) 1 else if (zeroDegrees == 0.0) 0 else -1),
                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                    (ViewConfiguration.getTapTimeout() shr 16) + 24
                ) as Class<*>
                val lengthKey = memberNameData[1]
                val seed = memberNameData[17]
                factory.getMethod(
                    decodeMemberName(lengthKey, seed, (seed.toInt() or 0x33).toByte().toShort()),
                    Int::class.javaPrimitiveType
                ).invoke(null, code) as Array<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val stateHolder = ClassResolver.resolve(
                TextUtils.getCapsMode("", 0, 0) + 106,
                (Process.getElapsedCpuTime().compareTo(0L) - 1).toChar(),
                23 - TextUtils.indexOf("", '0')
            ) as Class<*>
            val key = memberNameData[17]
            // Storing into the same field read in the reuse branch lets later calls inside the
            // time window skip the refresh.
            stateHolder.getField(decodeMemberName(key, key, memberNameData[24].toShort())).set(null, freshState)

            // The time is read after the state is built, so the window starts when the refresh
            // finished.
            val now = try {
                val clockClass = Class.forName(
                    decodeCharName(
                        22 - View.resolveSize(0, 0),
                        Color.alpha(0),
                        (22950 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    )
                )
                val methodName = decodeCharName(
                    15 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    22 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                    (ExpandableListView.getPackedPositionGroup(0L) + 6327).toChar()
                )
                clockClass.getDeclaredMethod(methodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }

            val timestampHolder = ClassResolver.resolve(
                (ViewConfiguration.getLongPressTimeout() shr 16) + 106,
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                MotionEvent.axisFromString("") + 25
            ) as Class<*>
            // Writes the same static field read at the top, replacing the -1 sentinel for later
            // calls.
            timestampHolder.getField(
                decodeMemberName(
                    (MEMBER_NAME_SEED and 0x2d).toByte(),
                    (-memberNameData[10]).toByte(),
                    memberNameData[17].toShort()
                )
            ).set(null, now)
            freshState
        }

        // The state must hold IntArrays at indexes 0 and 1. Only their first elements are
        // compared, and a mismatch throws with the actual value as the message.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            ArrayList<String>().add(state[2] as String)
            throw RuntimeException(actual.toString())
        }
    }

    companion object {
        private const val POST: String = "POST"
        private const val MEMBER_NAME_SEED = 223
        private const val CHAR_NAME_KEY = 1159908292312703648L
        private val memberNameData = byteArrayOf()
        private val reflectionNameData = byteArrayOf()
        private val charNameData = charArrayOf()

        /**
         * Produces length chars read from charNameData starting at offset, so offset + length must
         * not exceed its size. Each char is XORed with index times a fixed mask and with key. A
         * length of 0 returns an empty string.
         */
        private fun decodeCharName(length: Int, offset: Int, key: Char): String {
            val state = DecodeState()
            val values = LongArray(length)
            // The shared DecodeState index serves as the counter and must be reset before each
            // pass.
            state.index = 0
            while (state.index < length) {
                values[state.index] =
                    (charNameData[state.index + offset].code.toLong() xor 0x4a5514bc3e616ecL).toInt().toChar().code.toLong() xor
                        (state.index.toLong() * (0x4a5514bc3e616ecL xor CHAR_NAME_KEY)) xor
                        key.code.toLong()
                state.index++
            }
            // The second pass keeps only the low 16 bits of each value as a char.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                state.index++
            }
            return String(chars)
        }

        /**
         * Length is 33 - lengthKey and must be at least 1. The first byte is seed * 8 + 65, and
         * each later byte is the previous minus the next memberNameData entry plus 2. For example,
         * seed 0 starts at 65, and a delta of 2 repeats 65.
         */
        private fun decodeMemberName(lengthKey: Byte, seed: Byte, start: Short): String {
            val length = 33 - lengthKey
            var index = start + 4
            var value = seed * 8 + 65
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    break
                }
                // Reads length - 1 deltas starting at start + 4, which must lie inside
                // memberNameData.
                val delta = memberNameData[index]
                index++
                position++
                value = value - delta + 2
            }
            return latin1String(out)
        }

        /**
         * Length is lengthKey * 2 + 16. For example, lengthKey 0 gives 16 bytes and consumes 15
         * deltas starting at 19 - start * 15. The first byte is 106 - seed, and each next byte is
         * the previous minus its delta plus 2.
         */
        private fun decodeReflectionName(start: Short, seed: Byte, lengthKey: Int): String {
            val length = lengthKey * 2 + 16
            var value = 106 - seed
            var index = 19 - start * 15
            val out = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                out[position] = value.toByte()
                if (position == last) {
                    break
                }
                val delta = reflectionNameData[index]
                index++
                value = value - delta + 2
                position++
            }
            return latin1String(out)
        }

        // Maps every byte to the char with the same low eight bits and a zero high byte.
        private fun latin1String(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
    }
}
