/*
 * Shows a policy page in a full-screen dialog whose WebView is driven by a presenter, but only
 * after onCreate has run five integrity checks. Each check reads a cached result array and its
 * timestamp from static fields of classes found through ClassResolver. When the timestamp is unset
 * or older than the check's window, it rebuilds the array through reflective calls and writes back
 * both the array and a new timestamp. Each check then compares the two integers in the array and
 * fails with an exception on a mismatch. After the checks, onCreateView builds the presenter; it
 * calls back through the PolicyView methods to load pages, set the title, toggle the share item
 * and share a PDF. The companion holds the string decoders, which the checks use to build class,
 * method and field names.
 */
package com.prirero.android.legalrequirements.policy

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.prirero.android.fragments.AlertDialogFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.reraa17.R
import java.io.File
import androidx.activity.addCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import app.DeviceUtils
import o.AppContextHolder
import o.ClassResolver
import o.DecodeState
import o.IntegrityReport

/**
 * Implements PolicyView, so the presenter created in onCreateView uses these overrides to drive
 * the WebView, toolbar and share item; no view method may run before onCreateView has set the
 * lateinit fields.
 */
internal class PolicyDialog : DialogFragment(), PolicyContract.PolicyView {
    /**
     * Assigned in onCreateView; the WebView client, menu listener and onViewCreated all call it,
     * so they must run after that point.
     */
    private lateinit var presenter: PolicyContract.PolicyPresenter
    private lateinit var toolbar: Toolbar
    private lateinit var webView: WebView
    /**
     * Taken from the inflated policy menu in initToolbar; initListeners and the show/hide methods
     * depend on it already being set.
     */
    private lateinit var shareMenuItem: MenuItem

    // Rethrows the cause of a failed reflective call when there is one
    private inline fun <T> unwrapCause(block: () -> T): T {
        // Method.invoke and Constructor.newInstance wrap any thrown exception in an
        // InvocationTargetException, so the real exception is rethrown as the cause; a throwable
        // with no cause is rethrown unchanged.
        try {
            return block()
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom Dialog so the hardware back key first steps back through WebView history and
        // only closes the fragment when there is no history left.
        return object : Dialog(requireContext(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                // Dismisses the fragment rather than the bare dialog so the DialogFragment state
                // stays consistent.
                if (!showPreviousWebPageIfPossible()) this@PolicyDialog.dismiss()
            }
        }
    }

    /**
     * Runs five integrity blocks in order before super.onCreate; any block that throws aborts
     * creation of the fragment, and only the fifth can return early from the whole method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Integrity checks that run before the dialog is created
        val timeClassOut = arrayOfNulls<Any>(1)
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        decodeChars(
            View.MeasureSpec.getSize(0) + 22, charArrayOf(), 16777238 + Color.rgb(0, 0, 0),
            121 - zoomControlsTimeout.compareTo(0L), true, timeClassOut
        )
        val timeClassName = timeClassOut[0] as String
        val timeMethodOut = arrayOfNulls<Any>(1)
        decodeChars(
            View.MeasureSpec.getSize(0) + 11, charArrayOf(), 15 - KeyEvent.getDeadChar(0, 0),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 124, true, timeMethodOut
        )
        val timeMethodName = timeMethodOut[0] as String
        // First argument to unscrambleName for several field names used below, both timestamp
        // fields and, in the fifth block, a state field.
        val stampFieldKey = 54

        // First check, with a staleness window of 2047 time units; it builds its state without any
        // Context.
        run {
            val state: Array<Any?>
            // Stale when the stored stamp is -1 or has fallen outside the window; for example,
            // with stamp 1000 and a current time of 4000, 1000 + 2047 = 3047 < 4000, so the state
            // is rebuilt.
            val stale = try {
                val minVolume = AudioTrack.getMinVolume()
                val holder = ClassResolver.resolve(
                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 68,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 3
                ) as Class<*>
                val stamp = holder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62]))
                    .getLong(null)
                stamp == -1L || stamp + 2047L <
                    (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                // Any reflective failure while reading the stamp or the time becomes a
                // RuntimeException with no message, which aborts onCreate.
                throw RuntimeException()
            }
            // Within the window, the state array cached by an earlier call is reused and no
            // reflective work is done.
            if (!stale) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val holder = ClassResolver.resolve(
                    (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 67,
                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                    (ViewConfiguration.getTapTimeout() shr 16) + 3
                ) as Class<*>
                val first = (nameBytes[55] - 1).toByte()
                val second = nameBytes[107]
                state = holder.getField(unscrambleName(first.toInt(), second.toInt(), (second.toInt() or 0xe).toByte()))
                    .get(null) as Array<Any?>
            } else {
                // Builds an instance of a resolved class through its no-argument constructor;
                // unwrapCause surfaces any exception the constructor throws.
                val instance = unwrapCause {
                    (ClassResolver.resolve(
                        147 - ImageFormat.getBitsPerPixel(0),
                        (Process.getGidForName("") + 1).toChar(),
                        19 - (ViewConfiguration.getScrollBarSize() shr 8)
                    ) as Class<*>).getDeclaredConstructor().newInstance()
                }
                // Passes that instance to a resolved static method whose result is the integer
                // compared below.
                val identity = unwrapCause {
                    val args = arrayOf<Any?>(instance)
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val holder = ClassResolver.resolve(
                        currentThreadTimeMillis.compareTo(-1L) + 67,
                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                        TextUtils.indexOf("", '0', 0, 0) + 4
                    ) as Class<*>
                    val key = nameBytes[9]
                    holder.getMethod(
                        unscrambleName(key.toInt(), key.toInt() or 0x1b, 53),
                        ClassResolver.resolve(
                            (ViewConfiguration.getEdgeSlop() shr 16) + 71,
                            (1382 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 35
                        ) as Class<*>
                    ).invoke(null, *args) as Int
                }
                // Slot 0 is fixed at 0 and slot 1 holds the identity value, so this check passes
                // only when the method returned 0; a result of 7 would give 0 != 7 and fail.
                state = arrayOf<Any?>(IntArray(1), IntArray(1))
                (state[0] as IntArray)[0] = 0
                (state[1] as IntArray)[0] = identity
                // Stores the new state in a static field so later calls within the window reuse
                // it.
                val holder = ClassResolver.resolve(
                    TextUtils.getTrimmedLength("") + 68,
                    View.getDefaultSize(0, 0).toChar(),
                    MotionEvent.axisFromString("") + 4
                ) as Class<*>
                val first = (nameBytes[55] - 1).toByte()
                val second = nameBytes[107]
                holder.getField(unscrambleName(first.toInt(), second.toInt(), (second.toInt() or 0xe).toByte()))
                    .set(null, state)
                // The stamp is taken after the state is stored, so the window is measured from the
                // end of the rebuild.
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    68 - (ViewConfiguration.getTapTimeout() shr 16),
                    Color.argb(0, 0, 0, 0).toChar(),
                    3 - KeyEvent.keyCodeFromString("")
                ) as Class<*>
                stampHolder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62])).set(null, now)
            }
            // Every block ends with this comparison of slot 1 (expected) against slot 0 (actual)
            // of the state array.
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                // Builds a report with code 4096; the null assertion in the next line then throws
                // a NullPointerException before any Toast is made.
                IntegrityReport(actual, expected, 4096)
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Second check, with a window of 1898 time units; its state comes from a static method
        // that takes a Context and the identity value.
        run {
            val state: Array<Any?>
            val stale = try {
                val holder = ClassResolver.resolve(
                    TextUtils.getOffsetBefore("", 0) + 106,
                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                    ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 23
                ) as Class<*>
                val stamp = holder.getField(unscrambleName(nameBytes[7].toInt(), nameBytes[34].toInt(), nameBytes[10]))
                    .getLong(null)
                stamp == -1L || stamp + 1898L <
                    (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!stale) {
                val holder = ClassResolver.resolve(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 106,
                    Color.blue(0).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 24
                ) as Class<*>
                val key = nameBytes[9]
                state = holder.getField(unscrambleName(key.toInt(), key.toInt() or 0x1b, 53)).get(null) as Array<Any?>
            } else {
                // The class and static method that supply a Context are looked up by decoded name;
                // the application context is then used, so the state does not hold on to an
                // Activity.
                val contextClassOut = arrayOfNulls<Any>(1)
                decodeChars(
                    -16777215 - Color.rgb(0, 0, 0), charArrayOf(),
                    ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 26,
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 119, false, contextClassOut
                )
                val contextSource = Class.forName(contextClassOut[0] as String)
                val maxVolume = AudioTrack.getMaxVolume()
                val contextMethodOut = arrayOfNulls<Any>(1)
                decodeChars(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 10, charArrayOf(),
                    18 - ExpandableListView.getPackedPositionType(0L),
                    128 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), false, contextMethodOut
                )
                var context = contextSource.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // Without a Context this block is skipped entirely, and onCreate goes on to the
                // third check.
                if (context == null) {
                    return@run
                }
                // The identity value is computed from this fragment by a static method whose class
                // and name are decoded from keyBytes; the third, fourth and fifth blocks repeat
                // this same step.
                val identity = unwrapCause {
                    val args = arrayOf<Any?>(this)
                    val first = keyBytes[9]
                    val second = keyBytes[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeBytes(37, first.toInt(), second.toInt(), classOut)
                    val identityClass = Class.forName(classOut[0] as String)
                    val third = (-keyBytes[35]).toByte()
                    val fourth = keyBytes[9]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytes(third, fourth.toInt(), fourth.toInt(), methodOut)
                    identityClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                }
                // The arguments are ordered (Context, int) to match the parameter types passed to
                // getMethod.
                state = unwrapCause {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = identity
                    args[0] = context
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val holder = ClassResolver.resolve(
                        elapsedCpuTime.compareTo(0L) + 105,
                        (TextUtils.indexOf("", '0') + 1).toChar(),
                        23 - Process.getGidForName("")
                    ) as Class<*>
                    val first = (nameBytes[55] - 1).toByte()
                    val second = nameBytes[107]
                    holder.getMethod(
                        unscrambleName(first.toInt(), second.toInt(), (second.toInt() or 0xe).toByte()),
                        Context::class.java, Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<Any?>
                }
                // The rebuilt state goes into the same static field that the fresh path reads.
                val holder = ClassResolver.resolve(
                    106 - (Process.myTid() shr 22),
                    (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 23
                ) as Class<*>
                val key = nameBytes[9]
                holder.getField(unscrambleName(key.toInt(), key.toInt() or 0x1b, 53)).set(null, state)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    106 - TextUtils.getCapsMode("", 0, 0),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                    24 - (ViewConfiguration.getEdgeSlop() shr 16)
                ) as Class<*>
                stampHolder.getField(unscrambleName(nameBytes[7].toInt(), nameBytes[34].toInt(), nameBytes[10]))
                    .set(null, now)
            }
            // On a mismatch it reports code 512 and throws with the actual value as the message.
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            if (actual != expected) {
                IntegrityReport(actual, expected, 512)
                throw RuntimeException(actual.toString())
            }
        }

        // Third check, with a window of 1961 time units; it follows the same Context-based path as
        // the second check, using different holder classes and names.
        run {
            val state: Array<Any?>
            val stale = try {
                val holder = ClassResolver.resolve(
                    106 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                    Color.alpha(0).toChar(),
                    24 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                ) as Class<*>
                val stamp = holder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62]))
                    .getLong(null)
                stamp == -1L || stamp + 1961L <
                    (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!stale) {
                val complexToFloat = TypedValue.complexToFloat(0)
                val holder = ClassResolver.resolve(
                    (ViewConfiguration.getLongPressTimeout() shr 16) + 106,
                    (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                    24 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                ) as Class<*>
                val first = nameBytes[62]
                val second = nameBytes[9]
                state = holder.getField(unscrambleName(first.toInt(), second.toInt(), second)).get(null) as Array<Any?>
            } else {
                val contextClassOut = arrayOfNulls<Any>(1)
                decodeChars(
                    1 - (ViewConfiguration.getJumpTapTimeout() shr 16), charArrayOf(),
                    25 - ImageFormat.getBitsPerPixel(0), 120 - (Process.myTid() shr 22), false, contextClassOut
                )
                val contextSource = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decodeChars(
                    KeyEvent.getDeadChar(0, 0) + 10, charArrayOf(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 18, Color.red(0) + 127, false, contextMethodOut
                )
                var context = contextSource.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // A missing Context skips only this block.
                if (context == null) {
                    return@run
                }
                val identity = unwrapCause {
                    val args = arrayOf<Any?>(this)
                    val first = keyBytes[9]
                    val second = keyBytes[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeBytes(37, first.toInt(), second.toInt(), classOut)
                    val identityClass = Class.forName(classOut[0] as String)
                    val third = (-keyBytes[35]).toByte()
                    val fourth = keyBytes[9]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytes(third, fourth.toInt(), fourth.toInt(), methodOut)
                    identityClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                }
                // A static method called with (Context, identity) returns the state array.
                state = unwrapCause {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = identity
                    args[0] = context
                    (ClassResolver.resolve(
                        View.getDefaultSize(0, 0) + 106,
                        (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                        24 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                    ) as Class<*>).getMethod(
                        unscrambleName(nameBytes[7].toInt(), nameBytes[34].toInt(), nameBytes[10]),
                        Context::class.java, Int::class.javaPrimitiveType
                    ).invoke(null, *args) as Array<Any?>
                }
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val holder = ClassResolver.resolve(
                    105 - TextUtils.lastIndexOf("", '0'),
                    (-1 - packedPositionForChild.compareTo(0L)).toChar(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 24
                ) as Class<*>
                val first = nameBytes[62]
                val second = nameBytes[9]
                holder.getField(unscrambleName(first.toInt(), second.toInt(), second)).set(null, state)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    Gravity.getAbsoluteGravity(0, 0) + 106,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                    25 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
                ) as Class<*>
                stampHolder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62])).set(null, now)
            }
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            // On a mismatch it reports code 4 and then indexes the array at -1: actual × (actual −
            // 1) is even, so the index is 0 − 1; for actual 5 that is 20 % 2 − 1 = −1, which
            // throws ArrayIndexOutOfBoundsException.
            if (actual != expected) {
                IntegrityReport(actual, expected, 4)
                val values = IntArray(actual)
                val last = actual - 1
                values[last] = 1
                Toast.makeText(null, values[actual * last % 2 - 1], 1).show()
            }
        }

        // Fourth check, with a window of 1903 time units; it needs no Context, because its state
        // comes from a static method that takes only the identity value.
        run {
            val state: Array<Any?>
            val stale = try {
                val holder = ClassResolver.resolve(
                    106 - View.resolveSizeAndState(0, 0, 0),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                    24 - View.combineMeasuredStates(0, 0)
                ) as Class<*>
                val first = (nameBytes[55] - 1).toByte()
                val second = nameBytes[107]
                val stamp = holder.getField(unscrambleName(first.toInt(), second.toInt(), (second.toInt() or 0xe).toByte()))
                    .getLong(null)
                stamp == -1L || stamp + 1903L <
                    (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!stale) {
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val holder = ClassResolver.resolve(
                    105 - MotionEvent.axisFromString(""),
                    Gravity.getAbsoluteGravity(0, 0).toChar(),
                    25 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                ) as Class<*>
                state = holder.getField(unscrambleName(nameBytes[9].toInt(), nameBytes[106].toInt(), nameBytes[0]))
                    .get(null) as Array<Any?>
            } else {
                val identity = unwrapCause {
                    val args = arrayOf<Any?>(this)
                    val first = keyBytes[9]
                    val second = keyBytes[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeBytes(37, first.toInt(), second.toInt(), classOut)
                    val identityClass = Class.forName(classOut[0] as String)
                    val third = (-keyBytes[35]).toByte()
                    val fourth = keyBytes[9]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytes(third, fourth.toInt(), fourth.toInt(), methodOut)
                    identityClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                }
                // The state array is built by a resolved static method that takes a single int.
                state = unwrapCause {
                    val args = arrayOf<Any?>(identity)
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val holder = ClassResolver.resolve(
                        View.MeasureSpec.getSize(0) + 106,
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                        24 - (ViewConfiguration.getEdgeSlop() shr 16)
                    ) as Class<*>
                    val key = nameBytes[9]
                    holder.getMethod(unscrambleName(key.toInt(), key.toInt() or 0x1b, 53), Int::class.javaPrimitiveType)
                        .invoke(null, *args) as Array<Any?>
                }
                val holder = ClassResolver.resolve(
                    106 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                    (Color.rgb(0, 0, 0) + 16777216).toChar(),
                    24 - TextUtils.getOffsetBefore("", 0)
                ) as Class<*>
                holder.getField(unscrambleName(nameBytes[9].toInt(), nameBytes[106].toInt(), nameBytes[0]))
                    .set(null, state)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(
                    TextUtils.lastIndexOf("", '0', 0) + 107,
                    (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                    23 - Process.getGidForName("")
                ) as Class<*>
                val first = (nameBytes[55] - 1).toByte()
                val second = nameBytes[107]
                stampHolder.getField(unscrambleName(first.toInt(), second.toInt(), (second.toInt() or 0xe).toByte()))
                    .set(null, now)
            }
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            // On a mismatch, state[2] must be a String, and the divisor (actual − 1) × actual % 2
            // is always 0; for actual 3, 6 % 2 = 0, so the division throws ArithmeticException.
            if (actual != expected) {
                ArrayList<Any?>().add(state[2] as String)
                Toast.makeText(null, actual / ((actual - 1) * actual % 2), 0).show()
            }
        }

        // Fifth check, with a window of 1926 time units; its rebuild call takes three arguments.
        run {
            val state: Array<Any?>
            val stale = try {
                val holder = ClassResolver.resolve(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 130,
                    (MotionEvent.axisFromString("") + 10749).toChar(),
                    18 - KeyEvent.getDeadChar(0, 0)
                ) as Class<*>
                val first = nameBytes[62]
                val second = nameBytes[9]
                val stamp = holder.getField(unscrambleName(first.toInt(), second.toInt(), second)).getLong(null)
                stamp == -1L || stamp + 1926L <
                    (Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long)
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (!stale) {
                val holder = ClassResolver.resolve(
                    View.combineMeasuredStates(0, 0) + 130,
                    (TextUtils.getCapsMode("", 0, 0) + 10748).toChar(),
                    18 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                ) as Class<*>
                state = holder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62]))
                    .get(null) as Array<Any?>
            } else {
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val contextClassOut = arrayOfNulls<Any>(1)
                decodeChars(
                    ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L), charArrayOf(),
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 26,
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 120, false, contextClassOut
                )
                val contextSource = Class.forName(contextClassOut[0] as String)
                val contextMethodOut = arrayOfNulls<Any>(1)
                decodeChars(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 10, charArrayOf(),
                    18 - (KeyEvent.getMaxKeyCode() shr 16), 127 - TextUtils.getOffsetAfter("", 0), false,
                    contextMethodOut
                )
                var context = contextSource.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
                if (context != null) {
                    context = context.applicationContext
                }
                // A missing Context here completes normal creation and returns, so this check is
                // skipped; since it is the last block, the outcome matches the end of onCreate.
                if (context == null) {
                    super.onCreate(savedInstanceState)
                    setFullScreenDialogStyle()
                    return
                }
                val identity = unwrapCause {
                    val args = arrayOf<Any?>(this)
                    val first = keyBytes[9]
                    val second = keyBytes[25]
                    val classOut = arrayOfNulls<Any>(1)
                    decodeBytes(37, first.toInt(), second.toInt(), classOut)
                    val identityClass = Class.forName(classOut[0] as String)
                    val third = (-keyBytes[35]).toByte()
                    val fourth = keyBytes[9]
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeBytes(third, fourth.toInt(), fourth.toInt(), methodOut)
                    identityClass.getMethod(methodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                }
                // The arguments are (Context, identity, 4); the class and method names come from
                // unscrambleText, and the type of the first parameter is decoded from keyBytes.
                state = unwrapCause {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = 4
                    args[1] = identity
                    args[0] = context
                    val checkClass = Class.forName(
                        unscrambleText(textBytes[17].toShort(), textBytes[10].toInt(), textBytes[17].toInt())
                    )
                    val methodName = unscrambleText(textBytes[10].toShort(), textBytes[17].toInt(), textBytes[10].toInt())
                    val first = keyBytes[25]
                    val second = (-keyBytes[32]).toByte()
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeBytes(first, first.toInt(), second.toInt(), typeOut)
                    val firstType = Class.forName(typeOut[0] as String)
                    checkClass.getMethod(methodName, firstType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        .invoke(null, *args) as Array<Any?>
                }
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val holder = ClassResolver.resolve(
                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 130,
                    (10749 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    View.combineMeasuredStates(0, 0) + 18
                ) as Class<*>
                // The state field name here comes from stampFieldKey, while the stamp is written
                // to the field whose name is built from nameBytes[62] and nameBytes[9].
                holder.getField(unscrambleName(stampFieldKey, nameBytes[6].toInt(), nameBytes[62])).set(null, state)
                val now = try {
                    Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                val stampHolder = ClassResolver.resolve(
                    130 - (ViewConfiguration.getScrollBarSize() shr 8),
                    (uptimeMillis.compareTo(0L) + 10747).toChar(),
                    18 - ExpandableListView.getPackedPositionGroup(0L)
                ) as Class<*>
                val first = nameBytes[62]
                val second = nameBytes[9]
                stampHolder.getField(unscrambleName(first.toInt(), second.toInt(), second)).set(null, now)
            }
            val expected = (state[1] as IntArray)[0]
            val actual = (state[0] as IntArray)[0]
            // On a mismatch the state is passed to two resolved static methods and their results
            // are collected; then an index of -1 is read, as in the third check, and that throws.
            if (actual != expected) {
                val list = ArrayList<Any?>()
                val firstResult = unwrapCause {
                    val args = arrayOf<Any?>(state)
                    val minVolume = AudioTrack.getMinVolume()
                    (ClassResolver.resolve(
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1155,
                        ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 52714).toChar(),
                        48 - ExpandableListView.getPackedPositionGroup(0L)
                    ) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *args)
                }
                list.add(firstResult)
                val secondResult = unwrapCause {
                    val args = arrayOf<Any?>(state)
                    (ClassResolver.resolve(
                        Color.blue(0) + 1155,
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 52714).toChar(),
                        48 - Color.argb(0, 0, 0, 0)
                    ) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *args)
                }
                list.add(secondResult)
                val values = IntArray(actual)
                val last = actual - 1
                values[last] = 1
                Toast.makeText(null, values[actual * last % 2 - 1], 1).show()
            }
        }

        // Reached once every check has passed or been skipped; setStyle has to be applied here,
        // before onCreateDialog builds the dialog with the theme.
        super.onCreate(savedInstanceState)
        setFullScreenDialogStyle()
    }

    /**
     * A normal style with a full-screen, no-title black theme; DialogFragment uses this theme when
     * the dialog is created.
     */
    private fun setFullScreenDialogStyle() {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, as a fragment view requires.
        val view = inflater.inflate(R.layout.fragment_policy_dlg, container, false)
        // The presenter receives the fragment arguments and holds this fragment as its view.
        presenter = PolicyPresenterImpl(this, arguments)

        // The toolbar must be set up before initListeners, which uses toolbar and shareMenuItem.
        initToolbar(view)
        initWebView(view)
        initListeners()

        // Takes focus so key events reach this view hierarchy.
        view.requestFocus()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Themes the toolbar before the presenter starts loading, so content appears over the
        // themed bar.
        themeToolbar()
        // Notifies the presenter, which then calls back into load and title methods.
        presenter.policyViewCreated()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //try consume back press event and show previous page if possible otherwise dismiss
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            if (!showPreviousWebPageIfPossible()) {
                dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides any soft keyboard left open by the previous screen.
        DeviceUtils.hideKeyboard(activity, view)
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        // The close drawable is tinted before it becomes the navigation icon.
        val closeButtonDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.close)
        tintToolbarButton(toolbar,closeButtonDrawable)
        toolbar.navigationIcon = closeButtonDrawable
        // The share item starts in the state the menu defines, and the presenter later switches it
        // through showPdfSharingIcon and hidePdfSharingIcon.
        toolbar.inflateMenu(R.menu.policy_menu)

        shareMenuItem = toolbar.menu.findItem(R.id.policy_menu_share)
    }

    private fun themeToolbar() {
        // Uses the default entry of the current theme; requireTheme implies a theme must already
        // be set up.
        val defaultTheme = ThemeHelper.getInstance().requireTheme().default
        //style navigation bar using ThemeHelper
        Themer.applyToolbarBackground("navigation_bar", toolbar, defaultTheme)
    }

    private fun tintToolbarButton(toolbar: Toolbar, buttonDrawable: Drawable?) {
        //get the normal control color from the theme
        val typedValue = toolbar.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorControlNormal))
        // Falls back to -1, which is opaque white, when the attribute is missing from the toolbar
        // theme.
        val statusBarColor = typedValue.getColor(0, -1)
        // A TypedArray must be recycled once it has been read.
        typedValue.recycle()
        // Requires a non-null drawable; the wrapped drawable is tinted and is the same object that
        // initToolbar sets as the icon.
        DrawableCompat.setTint(DrawableCompat.wrap(buttonDrawable!!), statusBarColor)
    }

    private fun initWebView(view: View) {
        webView = view.findViewById(R.id.webview)
        // JavaScript is turned on for the policy pages loaded into this WebView.
        webView.settings.javaScriptEnabled = true
        // Every navigation in the WebView is sent to the presenter through this client.
        webView.webViewClient = initWebViewClient()
    }

    fun initListeners() {
        toolbar.setNavigationOnClickListener {
            dismiss()
        }
        // Returning true marks the click as handled.
        shareMenuItem.setOnMenuItemClickListener {
            presenter.shareMenuItemClicked()
            return@setOnMenuItemClickListener true
        }
    }

    private fun initWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                return presenter.onOverrideUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true stops the WebView from loading the URL; a null request returns
                // false, so the WebView loads it itself.
                return request?.let {
                    presenter.onOverrideUrlLoading(it.url.toString())
                } ?: false
            }
        }
    }

    override fun loadUrlInCustomTabs(url: String) {
        val tabIntent = CustomTabsIntent.Builder().build()
        // Opens the URL in a Custom Tab; the dialog is then dismissed, so the user returns to the
        // underlying screen rather than to the dialog.
        tabIntent.intent.data = Uri.parse(url)
        requireActivity().startActivity(tabIntent.intent)
        dismiss()
    }

    override fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String) {
        AlertDialogFragment().apply {
            setTitle(title)
            setMessage(message)
            setSingleButton(buttonLabel)
        }.let {
            // Shown through the child fragment manager, so it belongs to this dialog's lifecycle;
            // the tag names the no-connection case.
            it.show(childFragmentManager, "NoInternetConnection")
        }
    }

    /**
     * Goes back one page when there is history and returns whether it did; both back paths close
     * the dialog when this returns false.
     */
    override fun showPreviousWebPageIfPossible(): Boolean {
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    override fun loadUrlWithData(baseUrl: String, data: String) {
        // Loads HTML with a base URL so that relative links resolve against it; the empty history
        // URL is passed as the history entry.
        webView.loadDataWithBaseURL(
            baseUrl,
            data,
            MIME_TYPE,
            ENCODING,
            HISTORY_URL_EMPTY
        )
    }

    /**
     * Loads the page from the network into the WebView.
     */
    override fun loadUrl(baseUrl: String) {
        webView.loadUrl(baseUrl)
    }

    /**
     * The presenter sets the toolbar title.
     */
    override fun showToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Called by the presenter once a PDF can be shared.
     */
    override fun showPdfSharingIcon() {
        shareMenuItem.isVisible = true
    }

    /**
     * The presenter hides the share item.
     */
    override fun hidePdfSharingIcon() {
        shareMenuItem.isVisible = false
    }

    override fun sharePdfFile(pdfFile: File) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(AppContextHolder.context, "com.prirero.reraa17.fileprovider", pdfFile)
            )
            // Lets the chosen app read the content URI without needing storage permission.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // Always shows the system chooser with this title, rather than the default handler.
        startActivity(Intent.createChooser(intent, "Share PDF file"))
    }

    companion object {
        /**
         * ENCODING and MIME_TYPE are passed together to loadDataWithBaseURL.
         */
        const val ENCODING = "utf-8"
        const val HISTORY_URL_EMPTY = ""
        const val MIME_TYPE = "text/html; charset=utf-8"
        const val PRIRERO_POLICY_LINK_COLOR = ""

        /**
         * Set in the companion's init block, so it holds its value before decodeChars can run.
         */
        private var charKey = 0

        @JvmField
        val textBytes = byteArrayOf()
        const val TEXT_BYTES_MARKER = 103

        @JvmField
        val nameBytes = byteArrayOf()
        const val NAME_BYTES_MARKER = 97

        private var keyBytes = byteArrayOf()
        const val KEY_BYTES_MARKER = 52

        init {
            initCharKey()
        }

        // Decodes a string from chars: shifts each by offset and key, then rotates and optionally reverses
        private fun decodeChars(
            shift: Int,
            data: CharArray,
            length: Int,
            offset: Int,
            reverse: Boolean,
            out: Array<Any?>
        ) {
            // The cursor object holds the loop index, the current character and the rotation
            // amount for a single decode.
            val cursor = DecodeState()
            var result = CharArray(length)
            cursor.index = 0
            // Reads length characters from data, so data must hold at least length entries.
            while (cursor.index < length) {
                cursor.current = data[cursor.index]
                result[cursor.index] = (cursor.current.code + offset).toChar()
                // Each character is moved up by offset and then down by the low 32 bits of charKey
                // XORed with a constant.
                result[cursor.index] =
                    (result[cursor.index].code - (charKey.toLong() xor 0x4a169bd5c412f5eL).toInt()).toChar()
                cursor.index++
            }
            // Rotates left by shift: with length 5 and shift 2, "abcde" becomes "cdeab"; a shift
            // of 0 or less leaves the result unchanged.
            if (shift > 0) {
                cursor.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, result, 0, length - cursor.shift)
            }
            // The optional reversal runs after the rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = result[length - cursor.index - 1]
                    cursor.index++
                }
                result = reversed
            }
            // The caller reads the decoded string back from out[0].
            out[0] = String(result)
        }

        // Decodes a string from the name table
        private fun unscrambleName(value: Int, seed: Int, offset: Byte): String {
            val data = nameBytes
            // The first output byte is value + 65; each later byte adds the next table byte plus 2
            // to the previous one.
            var key = value + 65
            // The output has seed + 4 bytes; for example, seed 3 gives 7 characters.
            val length = seed + 4
            // Reading starts at offset + 4 in nameBytes.
            var index = offset + 4
            val dest = ByteArray(length)
            var i = -1
            val stop = length - 1
            if (data == null) {
                key = stop + index + 2
                index++
                i = -1
            }
            while (true) {
                i++
                dest[i] = key.toByte()
                if (i == stop) {
                    // Bytes map one-to-one to characters under ISO-8859-1, so every byte value
                    // yields one character.
                    return String(dest, Charsets.ISO_8859_1)
                }
                // Each step after the first reads one table byte, so length − 1 bytes are
                // consumed.
                val step = data[index]
                index++
                key = key + step + 2
            }
        }

        // Decodes a string from the text table
        private fun unscrambleText(value: Short, seed: Int, offset: Int): String {
            // The first byte is 99 − 26 × seed; each later byte subtracts the next table byte and
            // adds 3.
            var key = 99 - seed * 26
            // The length grows in steps of 28: a value of 0 gives 20 bytes and 1 gives 48.
            val length = value * 28 + 20
            val data = textBytes
            // Reading starts at offset × 19 + 4 in textBytes.
            var index = offset * 19 + 4
            val dest = ByteArray(length)
            var i = -1
            val stop = length - 1
            if (data == null) {
                index++
                i = -1
                key = key + -stop + 3
            }
            while (true) {
                i++
                dest[i] = key.toByte()
                if (i == stop) {
                    // The result is returned as soon as the last byte has been written, so no
                    // table byte is read after it.
                    return String(dest, Charsets.ISO_8859_1)
                }
                val step = data[index]
                index++
                key = key + -step + 3
            }
        }

        // Decodes a string from the key table
        private fun decodeBytes(value: Byte, seed: Int, offset: Int, out: Array<Any?>) {
            // The first byte is 106 − offset; each later byte subtracts the next table byte and a
            // further 4.
            var key = 106 - offset
            val data = keyBytes
            // Reading starts at value + 4 in keyBytes.
            var index = value + 4
            // The length is 23 − 7 × seed: a seed of 1 gives 16 bytes and 3 gives 2, while a seed
            // of 4 or more gives a negative size, which the ByteArray constructor rejects.
            val length = 23 - seed * 7
            val dest = ByteArray(length)
            val stop = length - 1
            var i: Int
            if (data == null) {
                index++
                i = 0
                key = key - stop - 4
            } else {
                i = 0
            }
            while (true) {
                dest[i] = key.toByte()
                val next = i + 1
                // Ends after writing index length − 1 and places the string in out[0].
                if (i == stop) {
                    out[0] = String(dest, Charsets.ISO_8859_1)
                    return
                }
                val step = data[index]
                index++
                i = next
                key = key - step - 4
            }
        }

        /**
         * Called only from the companion's init block, so charKey is fixed at class load, before
         * any decode.
         */
        private fun initCharKey() {
            charKey = 1547775819
        }
    }
}
