/*
 * Runs the landing screen of the activation flow, after onCreate has first passed five value-pair
 * checks. Each check reads a timestamp and an array from static fields of a class returned by
 * ClassResolver.resolve. When the timestamp is still fresh it reuses the stored array; otherwise
 * it recomputes the array through reflective calls and stores it again with a new timestamp. If
 * the array's two integers differ, the check reacts and onCreate stops with an exception. Only
 * after all five checks does onCreate create the LandingPagePresenter, which onCreateView and the
 * click listeners rely on. The presenter then drives the screen through the FooterView callbacks
 * below. Companion helpers rebuild the class, method and field names that the checks use.
 */
package com.prirero.android.activation.landingpage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ActivationRenderValues
import com.prirero.reraa17.R
import o.ArgumentFactory
import o.ClassResolver
import o.DecodeState
import o.FooterContract
import common.LandingPagePresenter
import androidx.navigation.NavDirections
import o.IntegrityReport
import o.PrireRoApplication
import app.MustacheHelper
import o.TrHelper
import common.click
import java.util.ArrayList

/**
 * Serves as the FooterView that LandingPagePresenter talks to: the presenter pushes labels,
 * visibility and intents through the overrides below, and the view forwards taps back through
 * initListeners.
 */
class LandingPageFragment :
    ActivationPageFragment(),
    FooterContract.FooterView {

    /**
     * Assigned only at the very end of onCreate; because it is lateinit, any use before that (for
     * example, onCreateView running after onCreate threw) fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LandingPagePresenter
    /**
     * The view fields are bound in onCreateView and are valid only between it and onDestroyView;
     * presenter callbacks arriving outside that span would hit uninitialized lateinit fields.
     */
    private lateinit var backgroundImageView: ImageView
    private lateinit var universalImage: ImageView
    private lateinit var defaultAppImage: ImageView
    private lateinit var leftFooterTextView: TextView
    private lateinit var centerFooterTextView: TextView
    private lateinit var rightFooterTextView: TextView
    private lateinit var universalDescriptionTextView: TextView
    private lateinit var scanIconImageView: ImageView
    private var placeFooterInCenter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Integrity checks: each one loads a recorded pair of values (rebuilding it when stale)
        // and reacts when the two values differ.
        val clockClassResult = arrayOfNulls<Any>(1)
        // Both names come back through one-element output arrays; together they name the static
        // no-argument method that every freshness test below calls to get the current time as a
        // Long.
        decodeAll(
            1 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()),
            charArrayOf(),
            (MotionEvent.axisFromString("") + 1).toChar(),
            charArrayOf(),
            charArrayOf(),
            clockClassResult
        )
        val clockClassName = clockClassResult[0] as String
        val clockMethodResult = arrayOfNulls<Any>(1)
        decodeAll(
            View.combineMeasuredStates(0, 0) + 1676197162,
            charArrayOf(),
            (57021 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar(),
            charArrayOf(),
            charArrayOf(),
            clockMethodResult
        )
        val clockMethodName = clockMethodResult[0] as String

        // The stored array is reused only if the stored timestamp is not -1 and lies within 1858
        // of the clock value; e.g. stored 10000 and clock 11000 gives 11858 >= 11000, so it is
        // reused, while clock 12000 gives 11858 < 12000, so it is recomputed.
        val firstCached = try {
            val minVolume = AudioTrack.getMinVolume()
            val holder = ClassResolver.resolve(
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 68,
                KeyEvent.getDeadChar(0, 0).toChar(),
                3 - Color.argb(0, 0, 0, 0)
            ) as Class<*>
            val seed = encodedTable[102]
            // The field name built here from encodedTable entries 102 and 6 is the same one
            // written at the end of the recompute branch, so this read sees the time of the last
            // recompute.
            val timestamp = holder.getField(
                decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
            ).getLong(null)
            timestamp != -1L && timestamp + 1858L >=
                (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            // Any reflective failure here (missing class, field or method, or a wrong cast) is
            // replaced by a bare RuntimeException with no cause or message.
            throw RuntimeException()
        }
        val firstValues: Array<Any?>
        // Fresh path: the stored Array<Any?> is read straight from the static field that the
        // recompute branch below fills, using the same decodeString arguments.
        if (firstCached) {
            val holder = ClassResolver.resolve(
                68 - (ViewConfiguration.getTouchSlop() shr 8),
                (1 - java.lang.Long.signum(SystemClock.elapsedRealtimeNanos())).toChar(),
                java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 2
            ) as Class<*>
            firstValues = holder.getField(
                decodeString(53, (encodedTable[55] - 1).toByte().toInt(), encodedTable[107].toShort())
            ).get(null) as Array<Any?>
        } else {
            // Recompute path: an instance of a resolved class is created through its no-argument
            // constructor and then handed to a static method that returns the recorded Int.
            val instance = try {
                val capsMode = 148 - TextUtils.getCapsMode("", 0, 0)
                val complexToFloat = TypedValue.complexToFloat(0)
                val maxVolume = AudioTrack.getMaxVolume()
                (ClassResolver.resolve(
                    capsMode,
                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18
                ) as Class<*>).getDeclaredConstructor().newInstance()
            } catch (e: Throwable) {
                // Reflection wraps constructor failures in InvocationTargetException; rethrowing
                // e.cause surfaces the original exception, and e itself is used when there is no
                // cause.
                throw e.cause ?: e
            }
            val recordedValue = try {
                val args = arrayOf<Any?>(instance)
                val holder = ClassResolver.resolve(
                    68 - View.getDefaultSize(0, 0),
                    ExpandableListView.getPackedPositionGroup(0L).toChar(),
                    TextUtils.indexOf("", '0', 0) + 4
                ) as Class<*>
                val seed = (encodedTable[106] + 1).toByte()
                val step = encodedTable[9]
                holder.getMethod(
                    decodeString(seed.toInt(), step.toInt(), (step.toInt() or 0x1b).toShort()),
                    ClassResolver.resolve(
                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 71,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 1383).toChar(),
                        Gravity.getAbsoluteGravity(0, 0) + 35
                    ) as Class<*>
                ).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Slot 0 holds the actual value and slot 1 the expected one, each boxed in a
            // one-element IntArray. Here the actual value is fixed at 0, so the check passes only
            // when the recorded value is also 0.
            firstValues = arrayOf<Any?>(IntArray(1), IntArray(1))
            (firstValues[0] as IntArray)[0] = 0
            (firstValues[1] as IntArray)[0] = recordedValue
            // The new array is stored first and the timestamp second. The next onCreate within the
            // window therefore reads this array through the fresh path.
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
            (ClassResolver.resolve(
                69 - java.lang.Long.signum(elapsedRealtimeNanos),
                java.lang.Long.signum(packedPositionForGroup).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 3
            ) as Class<*>).getField(
                decodeString(53, (encodedTable[55] - 1).toByte().toInt(), encodedTable[107].toShort())
            ).set(null, firstValues)
            // Uses the same clock as the freshness test, so the stored value and the later
            // comparison share one time base.
            val currentTime = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val windowTouchSlop = 68 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val trimmedLength = TextUtils.getTrimmedLength("").toChar()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val holder = ClassResolver.resolve(
                windowTouchSlop,
                trimmedLength,
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 2
            ) as Class<*>
            val seed = encodedTable[102]
            holder.getField(
                decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
            ).set(null, currentTime)
        }
        // Every check compares slot 0 (actual) against slot 1 (expected) of its array; the fresh
        // and recompute paths must keep that layout.
        val firstExpected = (firstValues[1] as IntArray)[0]
        val firstActual = (firstValues[0] as IntArray)[0]
        // On a mismatch, an IntegrityReport is built with flag 4096. Then the unboxing of null
        // inside the toast argument throws NullPointerException before makeText runs, so onCreate
        // never reaches super.onCreate.
        if (firstActual != firstExpected) {
            IntegrityReport(firstActual, firstExpected, 4096)
            Toast.makeText(null, firstActual + (null as Int?)!!, 1).show()
        }

        // Wrapped in a labeled run block so that a missing Context can leave just this check with
        // return@secondCheck and continue with the third.
        run secondCheck@{
            val secondCached = try {
                val timestamp = (ClassResolver.resolve(
                    106 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    Color.alpha(0).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 24
                ) as Class<*>).getField(
                    decodeString(
                        (FIELD_NAME_SEED and 0x1dc).toByte().toInt(),
                        encodedTable[7].toInt(),
                        encodedTable[34].toShort()
                    )
                ).getLong(null)
                // Same freshness rule as the first check but with a window of 1905; the timestamp
                // field name here matches the one set at the end of this check's recompute branch.
                timestamp != -1L && timestamp + 1905L >=
                    (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val secondValues: Array<Any?>
            if (secondCached) {
                val holder = ClassResolver.resolve(
                    105 - KeyEvent.getModifierMetaStateMask().toByte(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    23 - KeyEvent.getModifierMetaStateMask().toByte()
                ) as Class<*>
                val seed = (encodedTable[106] + 1).toByte()
                val step = encodedTable[9]
                // The field name built from encodedTable entries 106 and 9 is the one the
                // recompute branch writes secondValues into.
                secondValues = holder.getField(
                    decodeString(seed.toInt(), step.toInt(), (step.toInt() or 0x1b).toShort())
                ).get(null) as Array<Any?>
            } else {
                // Two decoded names give a class and a static no-argument method that returns a
                // Context; the application context is taken from it when it is non-null.
                val contextClassResult = arrayOfNulls<Any>(1)
                decodeAll(
                    ViewConfiguration.getKeyRepeatTimeout() shr 16,
                    charArrayOf(),
                    (Color.argb(0, 0, 0, 0) + 11776).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextClassResult
                )
                val contextClass = Class.forName(contextClassResult[0] as String)
                val contextMethodResult = arrayOfNulls<Any>(1)
                decodeAll(
                    ViewConfiguration.getJumpTapTimeout() shr 16,
                    charArrayOf(),
                    (TextUtils.indexOf("", '0') + 18614).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextMethodResult
                )
                var context = contextClass.getMethod(contextMethodResult[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // Without a Context this check is skipped entirely. Nothing is stored and no
                // timestamp is written, so the next onCreate attempts the recompute again.
                if (context == null) {
                    return@secondCheck
                }
                // The identity Int comes from a helper class and method whose names
                // decodeClassName rebuilds from byteTable; the method takes Any and is given this
                // fragment.
                val identity = try {
                    val args = arrayOf<Any?>(this)
                    val classSeed = byteTable[25]
                    val classResult = arrayOfNulls<Any>(1)
                    decodeClassName(classSeed, classSeed.toInt(), classSeed.toShort(), classResult)
                    val helperClass = Class.forName(classResult[0] as String)
                    val methodSeed = byteTable[31]
                    val methodStep = byteTable[7]
                    val methodLength = byteTable[25]
                    val methodResult = arrayOfNulls<Any>(1)
                    decodeClassName(methodSeed, methodStep.toInt(), methodLength.toShort(), methodResult)
                    helperClass.getMethod(methodResult[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A static method taking (Context, int) returns the value array; the argument
                // order in args must match the declared parameter types or invoke fails.
                secondValues = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = identity
                    args[0] = context
                    (ClassResolver.resolve(
                        105 - TextUtils.lastIndexOf("", '0', 0),
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                        24 - (android.os.Process.myTid() shr 22)
                    ) as Class<*>).getMethod(
                        decodeString(53, (encodedTable[55] - 1).toByte().toInt(), encodedTable[107].toShort()),
                        Context::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The array is stored under the same field name the fresh path reads, and then the
                // current time is stored under the name the freshness test reads.
                val holder = ClassResolver.resolve(
                    TextUtils.lastIndexOf("", '0', 0) + 107,
                    ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar(),
                    TextUtils.lastIndexOf("", '0', 0) + 25
                ) as Class<*>
                val seed = (encodedTable[106] + 1).toByte()
                val step = encodedTable[9]
                holder.getField(
                    decodeString(seed.toInt(), step.toInt(), (step.toInt() or 0x1b).toShort())
                ).set(null, secondValues)
                val currentTime = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val packedPositionChild = ExpandableListView.getPackedPositionChild(0L) + 107
                val longPressTimeout = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val timeHolder = ClassResolver.resolve(
                    packedPositionChild,
                    longPressTimeout,
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 23
                ) as Class<*>
                timeHolder.getField(
                    decodeString(
                        (FIELD_NAME_SEED and 0x1dc).toByte().toInt(),
                        encodedTable[7].toInt(),
                        encodedTable[34].toShort()
                    )
                ).set(null, currentTime)
            }
            val expected = (secondValues[1] as IntArray)[0]
            val actual = (secondValues[0] as IntArray)[0]
            // Unlike the first check, a mismatch here reports with flag 512 and then throws a
            // RuntimeException whose message is the actual value.
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        // The third check follows the second check's pattern: a window of 2027, a Context that can
        // be absent (which skips the check) and a (Context, int) method that rebuilds the array.
        run thirdCheck@{
            val thirdCached = try {
                val holder = ClassResolver.resolve(
                    106 - View.getDefaultSize(0, 0),
                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                    24 - (ViewConfiguration.getEdgeSlop() shr 16)
                ) as Class<*>
                val seed = encodedTable[102]
                val timestamp = holder.getField(
                    decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
                ).getLong(null)
                timestamp != -1L && timestamp + 2027L >=
                    (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val thirdValues: Array<Any?>
            if (thirdCached) {
                val holder = ClassResolver.resolve(
                    106 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    Color.blue(0).toChar(),
                    24 - Gravity.getAbsoluteGravity(0, 0)
                ) as Class<*>
                // The field name built from encodedTable entries 3, 62 and 9 is the one written
                // with thirdValues at the end of the recompute branch.
                thirdValues = holder.getField(
                    decodeString(
                        (encodedTable[3] + 1).toByte().toInt(),
                        encodedTable[62].toInt(),
                        encodedTable[9].toShort()
                    )
                ).get(null) as Array<Any?>
            } else {
                val contextClassResult = arrayOfNulls<Any>(1)
                decodeAll(
                    Color.blue(0),
                    charArrayOf(),
                    ((ViewConfiguration.getLongPressTimeout() shr 16) + 11776).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextClassResult
                )
                val contextClass = Class.forName(contextClassResult[0] as String)
                val contextMethodResult = arrayOfNulls<Any>(1)
                decodeAll(
                    TextUtils.lastIndexOf("", '0', 0) + 1,
                    charArrayOf(),
                    (18613 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextMethodResult
                )
                // As in the second check, a null result or a null application context ends this
                // check early through return@thirdCheck without storing anything.
                var context = contextClass.getMethod(contextMethodResult[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@thirdCheck
                }
                val identity = try {
                    val args = arrayOf<Any?>(this)
                    val classSeed = byteTable[25]
                    val classResult = arrayOfNulls<Any>(1)
                    decodeClassName(classSeed, classSeed.toInt(), classSeed.toShort(), classResult)
                    val helperClass = Class.forName(classResult[0] as String)
                    val methodSeed = byteTable[31]
                    val methodStep = byteTable[7]
                    val methodLength = byteTable[25]
                    val methodResult = arrayOfNulls<Any>(1)
                    decodeClassName(methodSeed, methodStep.toInt(), methodLength.toShort(), methodResult)
                    helperClass.getMethod(methodResult[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Slot 0 of args is the Context and slot 1 the identity, matching the Context and
                // int parameter types passed to getMethod below.
                thirdValues = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = identity
                    args[0] = context
                    val classId = -16777110 - Color.rgb(0, 0, 0)
                    val threadPriority = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    (ClassResolver.resolve(
                        classId,
                        threadPriority,
                        25 - java.lang.Long.signum(elapsedRealtime)
                    ) as Class<*>).getMethod(
                        decodeString(
                            (FIELD_NAME_SEED and 0x1dc).toByte().toInt(),
                            encodedTable[7].toInt(),
                            encodedTable[34].toShort()
                        ),
                        Context::class.java,
                        Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val holder = ClassResolver.resolve(
                    View.MeasureSpec.getSize(0) + 106,
                    ExpandableListView.getPackedPositionType(0L).toChar(),
                    25 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout())
                ) as Class<*>
                holder.getField(
                    decodeString(
                        (encodedTable[3] + 1).toByte().toInt(),
                        encodedTable[62].toInt(),
                        encodedTable[9].toShort()
                    )
                ).set(null, thirdValues)
                val currentTime = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeHolder = ClassResolver.resolve(
                    java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 105,
                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 24
                ) as Class<*>
                val seed = encodedTable[102]
                // The timestamp is written last, so a failure while storing the array leaves the
                // old timestamp in place.
                timeHolder.getField(
                    decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
                ).set(null, currentTime)
            }
            val expected = (thirdValues[1] as IntArray)[0]
            val actual = (thirdValues[0] as IntArray)[0]
            // The mismatch branch always throws after reporting with flag 4. A negative actual
            // fails at IntArray, and 0 fails at trap[-1]. Otherwise actual*last is a product of
            // consecutive integers, so it is even; e.g. actual 5 gives 5*4%2-1 = -1, an
            // out-of-range index.
            if (actual != expected) {
                IntegrityReport(actual, expected, 4)
                val trap = IntArray(actual)
                val last = actual - 1
                trap[last] = 1
                Toast.makeText(null, trap[actual * last % 2 - 1], 1).show()
            }
        }

        // The fourth check needs no Context, so it is not inside a run block; its window is 1929,
        // and seed 53 is shared by the timestamp field's name on both read and write.
        val fourthSeed: Byte = 53
        val fourthCached = try {
            val mirror = 154 - AndroidCharacter.getMirror('0').code
            val emptyIndex = TextUtils.indexOf("", "", 0).toChar()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val holder = ClassResolver.resolve(
                mirror,
                emptyIndex,
                java.lang.Long.signum(globalActionKeyTimeout) + 23
            ) as Class<*>
            val timestamp = holder.getField(
                decodeString(
                    fourthSeed.toInt(),
                    (encodedTable[55] - 1).toByte().toInt(),
                    encodedTable[107].toShort()
                )
            ).getLong(null)
            timestamp != -1L && timestamp + 1929L >=
                (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val fourthValues: Array<Any?>
        if (fourthCached) {
            val holder = ClassResolver.resolve(
                -16777110 - Color.rgb(0, 0, 0),
                View.resolveSize(0, 0).toChar(),
                23 - MotionEvent.axisFromString("")
            ) as Class<*>
            val step = encodedTable[9]
            // The field name here is built with encodedTable entry 9 as both the offset and the
            // seed, and the recompute branch writes fourthValues under the same name.
            fourthValues = holder.getField(
                decodeString(step.toInt(), step.toInt(), encodedTable[106].toShort())
            ).get(null) as Array<Any?>
        } else {
            val identity = try {
                val args = arrayOf<Any?>(this)
                val classSeed = byteTable[25]
                val classResult = arrayOfNulls<Any>(1)
                decodeClassName(classSeed, classSeed.toInt(), classSeed.toShort(), classResult)
                val helperClass = Class.forName(classResult[0] as String)
                val methodSeed = byteTable[31]
                val methodStep = byteTable[7]
                val methodLength = byteTable[25]
                val methodResult = arrayOfNulls<Any>(1)
                decodeClassName(methodSeed, methodStep.toInt(), methodLength.toShort(), methodResult)
                helperClass.getMethod(methodResult[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // This variant passes only the identity Int to a static single-int method that returns
            // the array.
            fourthValues = try {
                val args = arrayOf<Any?>(identity)
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val holder = ClassResolver.resolve(
                    java.lang.Long.signum(packedPositionForGroup) + 106,
                    KeyEvent.keyCodeFromString("").toChar(),
                    ExpandableListView.getPackedPositionType(0L) + 24
                ) as Class<*>
                val seed = (encodedTable[106] + 1).toByte()
                val step = encodedTable[9]
                holder.getMethod(
                    decodeString(seed.toInt(), step.toInt(), (step.toInt() or 0x1b).toShort()),
                    Int::class.javaPrimitiveType
                ).invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val packedPositionChild = ExpandableListView.getPackedPositionChild(0L) + 107
            val lastIndex = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val holder = ClassResolver.resolve(
                packedPositionChild,
                lastIndex,
                java.lang.Long.signum(elapsedRealtimeNanos) + 23
            ) as Class<*>
            val step = encodedTable[9]
            holder.getField(
                decodeString(step.toInt(), step.toInt(), encodedTable[106].toShort())
            ).set(null, fourthValues)
            val currentTime = try {
                Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timeHolder = ClassResolver.resolve(
                105 - TextUtils.lastIndexOf("", '0', 0, 0),
                (android.os.Process.getGidForName("") + 1).toChar(),
                24 - View.resolveSize(0, 0)
            ) as Class<*>
            timeHolder.getField(
                decodeString(
                    fourthSeed.toInt(),
                    (encodedTable[55] - 1).toByte().toInt(),
                    encodedTable[107].toShort()
                )
            ).set(null, currentTime)
        }
        val fourthExpected = (fourthValues[1] as IntArray)[0]
        val fourthActual = (fourthValues[0] as IntArray)[0]
        // On a mismatch, slot 2 is cast to String, so the array must hold at least three elements.
        // The divisor (actual-1)*actual%2 is always 0, since one of two consecutive integers is
        // even; e.g. actual 3 gives 3/0, which throws ArithmeticException.
        if (fourthActual != fourthExpected) {
            ArrayList<String>().add(fourthValues[2] as String)
            Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show()
        }

        // The fifth check has a window of 1971 and the same Context handling as the second and
        // third checks; an absent Context skips it through return@fifthCheck.
        run fifthCheck@{
            val fifthCached = try {
                val timestamp = (ClassResolver.resolve(
                    130 - KeyEvent.normalizeMetaState(0),
                    (10748 - (android.os.Process.myPid() shr 22)).toChar(),
                    18 - (ViewConfiguration.getScrollBarSize() shr 8)
                ) as Class<*>).getField(
                    decodeString(
                        (encodedTable[3] + 1).toByte().toInt(),
                        encodedTable[62].toInt(),
                        encodedTable[9].toShort()
                    )
                ).getLong(null)
                timestamp != -1L && timestamp + 1971L >=
                    (Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val fifthValues: Array<Any?>
            if (fifthCached) {
                val emptyIndex = 130 - TextUtils.indexOf("", "", 0, 0)
                val fadeDuration = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 10748).toChar()
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val holder = ClassResolver.resolve(
                    emptyIndex,
                    fadeDuration,
                    19 - java.lang.Long.signum(elapsedRealtimeNanos)
                ) as Class<*>
                val seed = encodedTable[102]
                fifthValues = holder.getField(
                    decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
                ).get(null) as Array<Any?>
            } else {
                val contextClassResult = arrayOfNulls<Any>(1)
                decodeAll(
                    -1 - TextUtils.indexOf("", '0', 0),
                    charArrayOf(),
                    (TextUtils.indexOf("", "", 0) + 11776).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextClassResult
                )
                val contextClass = Class.forName(contextClassResult[0] as String)
                val contextMethodResult = arrayOfNulls<Any>(1)
                decodeAll(
                    View.MeasureSpec.makeMeasureSpec(0, 0),
                    charArrayOf(),
                    (18613 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                    charArrayOf(),
                    charArrayOf(),
                    contextMethodResult
                )
                var context = contextClass.getMethod(contextMethodResult[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                if (context == null) {
                    return@fifthCheck
                }
                val identity = try {
                    val args = arrayOf<Any?>(this)
                    val classSeed = byteTable[25]
                    val classResult = arrayOfNulls<Any>(1)
                    decodeClassName(classSeed, classSeed.toInt(), classSeed.toShort(), classResult)
                    val helperClass = Class.forName(classResult[0] as String)
                    val methodSeed = byteTable[31]
                    val methodStep = byteTable[7]
                    val methodLength = byteTable[25]
                    val methodResult = arrayOfNulls<Any>(1)
                    decodeClassName(methodSeed, methodStep.toInt(), methodLength.toShort(), methodResult)
                    helperClass.getMethod(methodResult[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The array comes from a three-argument method whose class and name decodeTextB
                // rebuilds. The first parameter type comes from decodeClassName and must accept
                // the Context passed in args[0]; the remaining two are ints, given the identity
                // and the literal 4.
                fifthValues = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = identity
                    args[0] = context
                    val helperClass = Class.forName(
                        decodeTextB(
                            encodedKeyTable[27].toInt(),
                            (-encodedKeyTable[17]).toByte().toShort(),
                            encodedKeyTable[27]
                        )
                    )
                    val methodName = decodeTextB(
                        (-encodedKeyTable[17]).toByte().toInt(),
                        encodedKeyTable[27].toShort(),
                        (-encodedKeyTable[17]).toByte()
                    )
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val classSeed = (CLASS_NAME_SEED and 0x2d).toByte()
                    val classStep = byteTable[32]
                    val classLength = byteTable[7]
                    val classResult = arrayOfNulls<Any>(1)
                    decodeClassName(classSeed, classStep.toInt(), classLength.toShort(), classResult)
                    parameterTypes[0] = Class.forName(classResult[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    helperClass.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val packedPositionGroup = 130 - ExpandableListView.getPackedPositionGroup(0L)
                val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                val minVolume = AudioTrack.getMinVolume()
                val holder = ClassResolver.resolve(
                    packedPositionGroup,
                    (10749 - java.lang.Long.signum(elapsedRealtimeNanos)).toChar(),
                    18 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                ) as Class<*>
                val seed = encodedTable[102]
                holder.getField(
                    decodeString(seed.toInt(), seed.toInt() or 0x14, encodedTable[6].toShort())
                ).set(null, fifthValues)
                val currentTime = try {
                    Class.forName(clockClassName).getDeclaredMethod(clockMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val timeHolder = ClassResolver.resolve(
                    130 - View.MeasureSpec.getMode(0),
                    (TextUtils.getOffsetBefore("", 0) + 10748).toChar(),
                    18 - Color.argb(0, 0, 0, 0)
                ) as Class<*>
                timeHolder.getField(
                    decodeString(
                        (encodedTable[3] + 1).toByte().toInt(),
                        encodedTable[62].toInt(),
                        encodedTable[9].toShort()
                    )
                ).set(null, currentTime)
            }
            val expected = (fifthValues[1] as IntArray)[0]
            val actual = (fifthValues[0] as IntArray)[0]
            // A mismatch first passes fifthValues to two named static methods on a resolved class
            // and collects their results. It then uses the same always-throwing index trap as the
            // third check.
            if (actual != expected) {
                val reports = ArrayList<Any?>()
                val firstReport = try {
                    val args = arrayOf<Any?>(fifthValues)
                    (ClassResolver.resolve(
                        1155 - Drawable.resolveOpacity(0, 0),
                        (52714 - TextUtils.getOffsetBefore("", 0)).toChar(),
                        48 - TextUtils.indexOf("", "")
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(firstReport)
                val secondReport = try {
                    val args = arrayOf<Any?>(fifthValues)
                    (ClassResolver.resolve(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1155,
                        (Color.blue(0) + 52714).toChar(),
                        48 - (ViewConfiguration.getLongPressTimeout() shr 16)
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                reports.add(secondReport)
                val trap = IntArray(actual)
                val last = actual - 1
                trap[last] = 1
                Toast.makeText(null, trap[actual * last % 2 - 1], 1).show()
            }
        }

        // super.onCreate and presenter creation come last, so any exception from a check leaves
        // the fragment without a presenter.
        super.onCreate(savedInstanceState)
        presenter = LandingPagePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root view's layout_ attributes from the XML are not
        // applied against container; the fragment attaches the returned view itself.
        val containerView = inflater.inflate(R.layout.fragment_landing_page, null)
        backgroundImageView = containerView.findViewById(R.id.backgroundImage)
        universalImage = containerView.findViewById(R.id.universalImage)
        defaultAppImage = containerView.findViewById(R.id.defaultAppImage)
        scanIconImageView = containerView.findViewById(R.id.scanIconImage)

        // titleTextView, descriptionTextView, button and progressBar are not declared in this
        // class; they are inherited fields bound here from the same layout.
        titleTextView = containerView.findViewById(R.id.titleTextView)
        descriptionTextView = containerView.findViewById(R.id.descriptionTextView)
        button = containerView.findViewById(R.id.button)
        universalDescriptionTextView = containerView.findViewById(R.id.universalDescriptionTextView)
        progressBar = containerView.findViewById(R.id.progressBar)
        leftFooterTextView = containerView.findViewById(R.id.left_footer)
        centerFooterTextView = containerView.findViewById(R.id.center_footer)
        rightFooterTextView = containerView.findViewById(R.id.right_footer)

        // The views are bound before presenter.initView, because the presenter's callbacks
        // (labels, visibility, images) write to them straight away; the listeners are attached
        // after that.
        presenter.initView()
        initListeners()
        return containerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listeners drops the lambdas that hold this fragment and its presenter once
        // the view hierarchy is discarded; onCreateView installs them again.
        button.setOnClickListener(null)
        leftFooterTextView.setOnClickListener(null)
        centerFooterTextView.setOnClickListener(null)
        rightFooterTextView.setOnClickListener(null)
        universalDescriptionTextView.setOnClickListener(null)
        scanIconImageView.setOnClickListener(null)
    }

    /**
     * The main button acts only while isButtonEnabled is true. Each footer acts only when its text
     * is not blank, so the presenter can disable a footer tap by giving it an empty label.
     */
    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) presenter.onButtonClick()
        }
        leftFooterTextView.click {
            if (leftFooterTextView.text.isNotBlank()) presenter.onLeftFooterClick()
        }
        centerFooterTextView.click {
            if (centerFooterTextView.text.isNotBlank()) presenter.onCenterFooterClick()
        }
        rightFooterTextView.click {
            if (rightFooterTextView.text.isNotBlank()) presenter.onRightFooterClick()
        }
        universalDescriptionTextView.click { presenter.onUniversalAppPromoClick() }
        scanIconImageView.setOnClickListener { presenter.onScanIconClick() }
    }

    /**
     * A null label leaves the TextView showing empty text, which makes the matching footer click a
     * no-op through the isNotBlank guard.
     */
    override fun setLeftFooterLabel(text: String?) {
        leftFooterTextView.text = text
    }

    override fun setCenterFooterLabel(text: String?) {
        centerFooterTextView.text = text
    }

    override fun setRightFooterLabel(text: String?) {
        rightFooterTextView.text = text
    }

    fun placeFooterInCenter() {
        placeFooterInCenter = true
    }

    override fun showUniversalAppLabel() {
        universalDescriptionTextView.visibility = View.VISIBLE
    }

    override fun hideUniversalAppLabel() {
        universalDescriptionTextView.visibility = View.GONE
    }

    /**
     * The centre footer doubles as this label, so hiding it with GONE also removes it from the
     * footer row's layout.
     */
    override fun showFossLibraryLabel() {
        centerFooterTextView.visibility = View.VISIBLE
    }

    override fun hideFossLibraryLabel() {
        centerFooterTextView.visibility = View.GONE
    }

    override fun setUniversalAppLabel(label: String) {
        universalDescriptionTextView.text = label
    }

    /**
     * Builds an email intent with the message/rfc822 type. The subject is the translated footer
     * subject followed by the app's user agent in parentheses, e.g. "Help" and "UA/1" give "Help
     * (UA/1)". The chooser gets no title.
     */
    override fun createMailIntent(footer: ActivationInfo.Footer) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(footer.email))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            TrHelper.getInstance().translate(footer.subject) + " (" + PrireRoApplication.getInstance().userAgent() + ')'
        )
        intent.putExtra(Intent.EXTRA_TEXT, TrHelper.getInstance().translate(footer.body))
        startActivityForResult(Intent.createChooser(intent, null), 27083)
    }

    override fun createCustomTabsIntent(footer: ActivationInfo.Footer) {
        // The URL template is rendered with ActivationRenderValues and then passed through
        // checkUrlIsStartingWithHttp before being handed to the custom-tab destination.
        val url = MustacheHelper.render(footer.url, ActivationRenderValues()).checkUrlIsStartingWithHttp()
        findNavController().navigate(
            R.id.to_custom_tab,
            ArgumentFactory.create(url),
            null,
            null
        )
    }

    private fun String.checkUrlIsStartingWithHttp(): String {
        if (!startsWith(HTTP_PREFIX) && !startsWith(HTTPS_PREFIX)) return HTTP_PREFIX + this
        return this
    }

    /**
     * The isAdded guard matters because resources and requireContext throw IllegalStateException
     * when the fragment is not attached.
     */
    override fun showUniversalAppImage() {
        if (!isAdded) {
            return
        }

        // The universal and default images are mutually exclusive: this method shows the
        // background and universal image and hides the default one, and showDefaultAppImage does
        // the reverse.
        universalImage.visibility = View.VISIBLE
        backgroundImageView.visibility = View.VISIBLE
        defaultAppImage.visibility = View.GONE

        backgroundImageView.setImageDrawable(
            resources.getDrawable(R.drawable.ic_nuvolette, null)
        )

        universalImage.setImageDrawable(
            resources.getDrawable(R.drawable.splash_icon_prirero, null)
        )
        // The same literal animation resource id is used for the default image, so both image
        // variants animate the same way.
        universalImage.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                2130772000
            )
        )
    }

    override fun themeUniversalAppImageBackgroundColor() {
        // SRC_IN keeps the drawable's alpha shape but replaces its colours with
        // buttonBackgroundColor, so the background takes the button colour.
        backgroundImageView.setColorFilter(
            buttonBackgroundColor, PorterDuff.Mode.SRC_IN
        )
    }

    override fun showDefaultAppImage() {
        if (!isAdded) {
            return
        }

        universalImage.visibility = View.GONE
        backgroundImageView.visibility = View.GONE
        defaultAppImage.visibility = View.VISIBLE

        // A fixed drawable is set before themeHelper.loadImage is asked for the "splash" image
        // with the event theme, so the view has content before that call.
        defaultAppImage.setImageDrawable(
            resources.getDrawable(R.drawable.ic_activation_image, null)
        )
        val helper: ThemeHelper = themeHelper
        helper.loadImage("splash", null, defaultAppImage, helper.eventTheme, null)
        defaultAppImage.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                2130772000
            )
        )
    }

    override fun showScanIcon() {
        scanIconImageView.visibility = View.VISIBLE
    }

    override fun hideScanIcon() {
        scanIconImageView.visibility = View.GONE
    }

    /**
     * Shown on the child fragment manager under a fixed tag, so it is tied to this fragment's
     * lifecycle.
     */
    override fun showOpenSourceDialog() {
        OpenSourceDialog().show(childFragmentManager, "open_source_dialog")
    }

    /**
     * Companion state is initialised along with the fragment class, so the init block below sets
     * the keys before any decode helper can run.
     */
    companion object {
        private const val HTTPS_PREFIX = "https://"
        private const val HTTP_PREFIX = "http://"

        /**
         * These keys are read only by decodeAll, where each one is XORed with the same 64-bit
         * constant before being mixed into every decoded character.
         */
        private var charKey: Char = '\u0000'
        private var longKey: Long = 0L
        private var intKey: Int = 0

        @JvmField
        val encodedKeyTable: ByteArray = byteArrayOf()
        const val KEY_TABLE_SEED = 37

        @JvmField
        val encodedTable: ByteArray = byteArrayOf()
        const val FIELD_NAME_SEED = 114
        private var byteTable: ByteArray = byteArrayOf()
        const val CLASS_NAME_SEED = 247

        init {
            initKeys()
        }

        /**
         * Called once from the companion's init block; decodeAll depends on these values being set
         * first.
         */
        private fun initKeys() {
            charKey = '\uf11c'
            longKey = 8983744498778239260L
            intKey = 974700355
        }

        // Rebuilds a string from the given character tables and the static keys.
        private fun decodeAll(
            offset: Int,
            input: CharArray,
            seed: Char,
            keyTable: CharArray,
            carryTable: CharArray,
            out: Array<Any?>
        ) {
            // The key and carry tables are cloned so the caller's arrays stay unchanged. keys[0]
            // is XORed with seed, and carry[2] gets offset added, before the loop.
            val state = DecodeState()
            val keys = keyTable.clone()
            val carry = carryTable.clone()
            keys[0] = (seed.code xor keys[0].code).toChar()
            carry[2] = (carry[2].code + offset.toChar().code).toChar()
            val length = input.size
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // The four table slots rotate with the index: at i=0 keys[0] and carry[2] are read
                // and slot 3 is updated; at i=1 keys[1] and carry[3] are read and slot 0 is
                // updated.
                val carryIndex = (state.index + 2) % 4
                val keyIndex = (state.index + 3) % 4
                state.current = ((keys[state.index % 4].code * 32718 + carry[carryIndex].code) % 65535).toChar()
                // This line reads keys[keyIndex] before the next line overwrites it; swapping the
                // two lines would feed the new value into the carry.
                carry[keyIndex] = ((keys[keyIndex].code * 32718 + carry[carryIndex].code) / 65535).toChar()
                keys[keyIndex] = state.current
                val position = state.index
                val encoded = input[state.index]
                // Each output char is the freshly stored key XOR the input char, further XORed
                // with terms derived from longKey, intKey and charKey, then cut to 16 bits. An
                // empty input yields an empty string.
                decoded[position] = (
                    (keys[keyIndex].code xor encoded.code).toLong()
                        xor (longKey xor 0x7cacac06128bf11cL)
                        xor (intKey.toLong() xor 0x7cacac06128bf11cL).toInt().toLong()
                        xor (charKey.code.toLong() xor 0x7cacac06128bf11cL).toInt().toChar().code.toLong()
                    ).toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        // Rebuilds a member name from encodedTable.
        private fun decodeString(offset: Int, seed: Int, lengthBase: Short): String {
            // Produces lengthBase+4 bytes. The first byte is seed+65, and each later byte is the
            // previous one plus the next table entry plus 2, read from index 87-offset onward;
            // e.g. seed 0 with entries 1 and 1 gives 65, 68, 71.
            val count = lengthBase + 4
            val table: ByteArray? = encodedTable
            var index = 87 - offset
            val bytes = ByteArray(count)
            var value: Int
            var written: Int
            var step: Int
            if (table == null) {
                written = 0
                step = index
                value = count
            } else {
                value = seed + 65
                bytes[0] = value.toByte()
                written = 1
                // This early return applies only when the requested length is 1, i.e. lengthBase
                // is -3, so the table is not read at all.
                if (written == count) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                step = table[index].toInt()
            }
            while (true) {
                index++
                value = value + step + 2
                bytes[written++] = value.toByte()
                if (written == count) {
                    break
                }
                step = table!![index].toInt()
            }
            // ISO-8859-1 maps every byte to exactly one char from 0 to 255, so the string length
            // always equals count.
            return String(bytes, Charsets.ISO_8859_1)
        }

        // Rebuilds a name from encodedKeyTable.
        private fun decodeTextB(offset: Int, seed: Short, lengthBase: Byte): String {
            // Produces lengthBase*13+15 bytes. The first byte is seed*29+82, and each later byte
            // is the previous one minus the table entry minus 3, starting at index 31-offset*27;
            // e.g. lengthBase 0 gives 15 bytes.
            var index = 31 - offset * 27
            val table: ByteArray? = encodedKeyTable
            val count = lengthBase * 13 + 15
            val start = seed * 29 + 82
            val bytes = ByteArray(count)
            val last = count - 1
            var value = last
            var written = 0
            var step: Int
            if (table == null) {
                step = index
            } else {
                bytes[written] = start.toByte()
                if (written == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                written++
                step = table[index].toInt()
                value = start
            }
            while (true) {
                index++
                value = value - step - 3
                bytes[written] = value.toByte()
                if (written == last) {
                    break
                }
                written++
                step = table!![index].toInt()
            }
            return String(bytes, Charsets.ISO_8859_1)
        }

        // Rebuilds a name from byteTable.
        private fun decodeClassName(
            offset: Byte,
            seed: Int,
            lengthBase: Short,
            out: Array<Any?>
        ) {
            val table: ByteArray? = byteTable
            // Produces lengthBase*7+16 bytes. The first byte is 106-seed, and each later byte adds
            // the next table entry minus 4, reading from index 41-offset; e.g. lengthBase 0 gives
            // 16 bytes.
            val count = lengthBase * 7 + 16
            var value = 106 - seed
            var index = 41 - offset
            val bytes = ByteArray(count)
            val last = count - 1
            var written = 0
            if (table == null) {
                index++
                value = value + last - 4
            }
            while (true) {
                bytes[written] = value.toByte()
                if (written == last) {
                    // The result is returned through out[0], as in decodeAll, so callers pass a
                    // one-element array and cast the slot to String.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                written++
                val step = table!![index]
                index++
                value = value + step - 4
            }
        }

        @JvmStatic
        fun navDirection(): NavDirections = object : NavDirections {
            override val arguments = Bundle(0)
            override val actionId: Int = R.id.to_fragment_landing
        }
    }
}
