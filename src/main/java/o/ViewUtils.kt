/*
 * Provides View and EditText extension helpers for visibility, value animators, window insets,
 * debounced clicks and text watchers. They also cover text-change flows, reparenting and finding
 * the hosting PrireRoActivity. textChanges wraps ChannelTextWatcher in a callbackFlow and, when
 * collection starts, runs a reflective integrity check of the same shape before emitting the
 * current text. The file-level tables and decoders produce the names that check uses. The other
 * helpers work independently of one another.
 */
package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.os.Process
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.Toast

import com.prirero.android.PrireRoActivity

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

/**
 * Computed once, when this file's top-level properties are initialized, by passing 48f to
 * app.DeviceUtils.dpToPx.
 */
val defaultSize = app.DeviceUtils.dpToPx(48f)

// Lookup tables and decoders for the check run when textChanges() starts
private val startNameTable = byteArrayOf()
private const val startNameSeed = 152
private val startClassTable = byteArrayOf()
private const val startCheckId = 239
private val startCharKey = -2898744456002287113L

/**
 * Each char is XORed with its index times key and with a constant derived from startCharKey, and
 * the low 16 bits of each result become one char; the resulting string is written to out[0].
 */
private fun decodeStartChars(key: Int, chars: CharArray, out: Array<Any?>) {
    val cursor = DecodeState()
    cursor.key = key
    val length = chars.size
    val values = LongArray(length)
    cursor.index = 0
    while (cursor.index < chars.size) {
        values[cursor.index] = chars[cursor.index].code.toLong() xor (cursor.index.toLong() * cursor.key) xor (startCharKey xor 0x3c25a388b35eb7d3L)
        cursor.index++
    }
    val decoded = CharArray(length)
    cursor.index = 0
    while (cursor.index < chars.size) {
        decoded[cursor.index] = values[cursor.index].toInt().toChar()
        cursor.index++
    }
    out[0] = String(decoded)
}

/**
 * Builds 28 - lengthDelta bytes. The first byte is 119 - start, and each later byte subtracts
 * table[index], reading the table from offset + 5 onward.
 */
private fun decodeStartName(offset: Short, start: Int, lengthDelta: Byte): String {
    val length = 28 - lengthDelta
    var value = 119 - start
    val table = startNameTable
    var index = offset + 4
    val bytes = ByteArray(length)
    val last = length - 1
    var position: Int
    if (table == null) {
        value = index + -last
        position = 0
    } else {
        position = 0
    }
    while (true) {
        index++
        bytes[position] = value.toByte()
        if (position == last) {
            return java.lang.String(bytes, 0).toString()
        }
        position++
        value += -table[index]
    }
}

/**
 * Builds 16 - 3 * lengthSeed bytes, so a lengthSeed of 2 gives 10. The first byte is start + 105,
 * and each later byte subtracts table[index] and adds 2, reading the table from offset + 5 onward.
 */
private fun decodeStartClassName(lengthSeed: Short, offset: Int, start: Int, out: Array<Any?>) {
    val length = 16 - lengthSeed * 3
    var index = offset + 4
    val table = startClassTable
    var value = start + 105
    val bytes = ByteArray(length)
    val last = length - 1
    var position: Int
    if (table == null) {
        position = 0
        value = last - value + 2
    } else {
        position = 0
    }
    while (true) {
        index++
        bytes[position] = value.toByte()
        val next = position + 1
        if (position == last) {
            out[0] = java.lang.String(bytes, 0).toString()
            return
        }
        val step = table[index]
        position = next
        value = value - step + 2
    }
}

/**
 * The padding is captured once at call time, so every insets dispatch hands the callback the
 * original padding. The callback can then set padding to the initial value plus the insets without
 * it growing across dispatches.
 */
fun View.applyPaddingInsets(onInsetsApplied: (view: View, windowInsets: androidx.core.view.WindowInsetsCompat, padding: Rect) -> Unit) {
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)

    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        onInsetsApplied(view, insets, initialPadding)
        // Returning the insets unchanged leaves them available for child views.
        insets
    }

    // Request some insets
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        // Insets are only dispatched to attached views, so the request waits for attachment; the
        // listener removes itself so the request happens once.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) = Unit
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }
        })
    }
}

/**
 * copyOf(2) forces exactly two values: a single v becomes v to 0f, and three or more keep only the
 * first two. Each frame also calls requestLayout.
 */
fun View.translationYAnimator(vararg values: Float) = ValueAnimator.ofFloat(*values.copyOf(2)).apply {
    addUpdateListener {
        translationY = it.animatedValue as Float
        requestLayout()
    }
}

/**
 * Uses the same two-value rule and per-frame requestLayout as translationYAnimator.
 */
fun View.scaleXAnimator(vararg values: Float) = ValueAnimator.ofFloat(*values.copyOf(2)).apply {
    addUpdateListener {
        scaleX = it.animatedValue as Float
        requestLayout()
    }
}

fun View.scaleYAnimator(vararg values: Float) = ValueAnimator.ofFloat(*values.copyOf(2)).apply {
    addUpdateListener {
        scaleY = it.animatedValue as Float
        requestLayout()
    }
}

fun View.alphaAnimator(vararg values: Float) = ValueAnimator.ofFloat(*values.copyOf(2)).apply {
    addUpdateListener {
        alpha = it.animatedValue as Float
        requestLayout()
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Only a visible view animates. At the end it becomes GONE and alpha goes back to 1, so a later
 * show() is fully opaque. setListener replaces any listener already set on this view's
 * ViewPropertyAnimator. Views in any other state go straight to GONE without animating.
 */
fun View.fadeOut() {
    if (visibility == View.VISIBLE) {
        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                alpha = 1f
            }
        })
    } else {
        visibility = View.GONE
    }
}

fun View.showOrGone(condition: Boolean) {
    if (condition) show() else gone()
}

fun View.showOrInvisible(condition: Boolean) {
    if (condition) show() else invisible()
}

fun View.setOnDebouncedClickListener(interval: Long = 500, action: () -> Unit) {
    setOnClickListener(DebouncedClickListener(interval, action))
}

/**
 * Reports the first change after a quiet gap. onChanged fires only when more than interval ms have
 * passed since the previous change, and every change restarts the gap. With interval 300, changes
 * at 1000, 1100 and 1500 fire at 1000 and 1500. The watcher is returned so the caller can remove
 * it.
 */
@Deprecated(message = "use `textChanges` instead")
fun EditText.addDebouncedTextWatcher(interval: Long, onChanged: (String) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        private var lastChangeTime = 0L

        override fun afterTextChanged(s: Editable?) {
            if (SystemClock.elapsedRealtime() - lastChangeTime > interval) {
                onChanged(s.toString())
            }
            lastChangeTime = SystemClock.elapsedRealtime()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    addTextChangedListener(watcher)

    return watcher
}

/**
 * Elements come from the watcher's onTextChanged. awaitClose keeps the producer open and removes
 * the watcher once collection stops.
 */
fun EditText.textChanges() = callbackFlow<CharSequence> {
    val watcher = ChannelTextWatcher(this)
    addTextChangedListener(watcher)

    awaitClose {
        removeTextChangedListener(watcher)
    }
}.onStart {
    // Integrity check: reuses the cached values while their stamp is fresh, otherwise recomputes and stores them
    val stampSeed: Byte = 29
    // Judges freshness the same way as ChannelTextWatcher, using stamp + 1888 against the value
    // returned by the decoded static method.
    val isFresh = try {
        val stampClass = ClassResolver.resolve(
            ExpandableListView.getPackedPositionType(0L) + 106,
            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
            24 - TextUtils.indexOf("", "", 0, 0)
        ) as Class<*>
        val stampStart = (startNameTable[17] - 1).toByte()
        val stamp = stampClass.getField(
            decodeStartName(stampSeed.toShort(), stampStart.toInt(), (stampStart.toInt() or 0x17).toByte())
        ).getLong(null)
        if (stamp == -1L) {
            false
        } else {
            val clockClassName = arrayOfNulls<Any>(1)
            decodeStartChars(60133 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), charArrayOf(), clockClassName)
            val clockClass = Class.forName(clockClassName[0] as String)
            val clockMethodName = arrayOfNulls<Any>(1)
            decodeStartChars(SystemClock.elapsedRealtime().compareTo(0L) + 41998, charArrayOf(), clockMethodName)
            stamp + 1888L >= clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
        }
    } catch (e: Exception) {
        throw RuntimeException()
    }
    val checkValues: Array<*>
    if (isFresh) {
        val valuesClass = ClassResolver.resolve(
            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 106,
            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
            24 - (Process.myPid() shr 22)
        ) as Class<*>
        checkValues = valuesClass.getField(
            decodeStartName((-startNameTable[17]).toByte().toShort(), startNameTable[34].toInt(), (startNameSeed and 0x7e).toByte())
        ).get(null) as Array<*>
    } else {
        val contextClassName = arrayOfNulls<Any>(1)
        decodeStartChars(Color.red(0) + 46901, charArrayOf(), contextClassName)
        val contextClass = Class.forName(contextClassName[0] as String)
        val contextMethodName = arrayOfNulls<Any>(1)
        decodeStartChars(25657 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), charArrayOf(), contextMethodName)
        var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
        if (context != null) {
            context = context.applicationContext
        }
        // With no context the check is skipped, but the current text is still emitted so
        // collectors get their first value.
        if (context == null) {
            emit(text)
            return@onStart
        }
        val instanceCode = try {
            val classStart = (startClassTable[5] - 1).toByte()
            val classEnd = startClassTable[5]
            val codeClassName = arrayOfNulls<Any>(1)
            decodeStartClassName(classStart.toShort(), (classStart.toInt() or 0xe).toByte().toInt(), classEnd.toInt(), codeClassName)
            val codeClass = Class.forName(codeClassName[0] as String)
            val methodStart = (startClassTable[5] - 1).toByte()
            val methodOffset = (-startClassTable[5]).toByte()
            val codeMethodName = arrayOfNulls<Any>(1)
            decodeStartClassName(methodStart.toShort(), methodOffset.toInt(), (methodOffset + 1).toByte().toInt(), codeMethodName)
            // The decoded static method receives this, which inside onStart is the FlowCollector,
            // and its Int result becomes the second argument of the compute call below.
            codeClass.getMethod(codeMethodName[0] as String, Any::class.java).invoke(null, this) as Int
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        // Invokes a static (Context, Int) method with (context, instanceCode) to rebuild the check
        // values.
        checkValues = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = instanceCode
            args[0] = context
            (ClassResolver.resolve(
                106 - TextUtils.indexOf("", "", 0),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                ((Process.getThreadPriority(0) + 20) shr 6) + 24
            ) as Class<*>).getMethod(
                decodeStartName(startNameTable[20].toShort(), (startNameTable[12] + 1).toByte().toInt(), (startNameTable[17] - 1).toByte()),
                Context::class.java,
                Int::class.java
            ).invoke(null, *args) as Array<*>
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val valuesClass = ClassResolver.resolve(
            TextUtils.indexOf("", '0', 0, 0) + 107,
            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
            23 - TextUtils.lastIndexOf("", '0', 0, 0)
        ) as Class<*>
        // The array is stored before the new stamp, so a failure while reading the time leaves the
        // previous stamp in place.
        valuesClass.getField(
            decodeStartName((-startNameTable[17]).toByte().toShort(), startNameTable[34].toInt(), (startNameSeed and 0x7e).toByte())
        ).set(null, checkValues)
        val now = try {
            val clockClassName = arrayOfNulls<Any>(1)
            decodeStartChars(SystemClock.elapsedRealtimeNanos().compareTo(0L) + 60132, charArrayOf(), clockClassName)
            val clockClass = Class.forName(clockClassName[0] as String)
            val clockMethodName = arrayOfNulls<Any>(1)
            decodeStartChars(41999 - View.MeasureSpec.getMode(0), charArrayOf(), clockMethodName)
            clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
        } catch (e: Exception) {
            throw RuntimeException()
        }
        val stampClass = ClassResolver.resolve(
            106 - KeyEvent.keyCodeFromString(""),
            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
            25 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)
        ) as Class<*>
        val stampStart = (startNameTable[17] - 1).toByte()
        stampClass.getField(
            decodeStartName(stampSeed.toShort(), stampStart.toInt(), (stampStart.toInt() or 0x17).toByte())
        ).set(null, now)
    }
    val expected = (checkValues[1] as IntArray)[0]
    val actual = (checkValues[0] as IntArray)[0]
    if (actual != expected) {
        // An IntegrityReport is constructed from actual, expected and 4, and the instance is not
        // kept.
        IntegrityReport(actual, expected, 4)
        // The !! on a null Int throws NullPointerException before makeText runs, so collection
        // fails with that exception and no text is emitted.
        Toast.makeText(null, actual + (null as Int?)!!, 1).show()
    }
    // Emits the EditText's current text first, so collectors see the initial value before any
    // change.
    emit(text)
}

/**
 * Does nothing when the view is already a child of targetView. Otherwise it detaches from the
 * current ViewGroup parent first, because addView throws IllegalStateException for a view that
 * still has a parent.
 */
fun View.reparentTo(targetView: ViewGroup) {
    if (targetView == parent) return

    (parent as? ViewGroup)?.removeView(this)
    targetView.addView(this)
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches a PrireRoActivity. A null
 * receiver, a context that is not a wrapper, or a null base context returns null.
 */
fun Context?.findActivity(): PrireRoActivity? {
    var current = this
    while (true) {
        current = when (current) {
            is PrireRoActivity -> return current
            is ContextWrapper -> current.baseContext ?: return null
            else -> return null
        }
    }
}

fun View.activityOf(): PrireRoActivity? = context?.findActivity()
