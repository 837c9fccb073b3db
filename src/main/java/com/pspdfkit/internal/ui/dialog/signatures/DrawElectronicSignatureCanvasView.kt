/*
 * Signature drawing surface built on the base class f. It measures itself to a 3:2 box unless a
 * resource-driven flag turns that off, and it paints a centred prompt string near its bottom edge.
 * Touches arrive through b(MotionEvent). That method first runs a reflective check whose state
 * array and timestamp live in static fields of classes resolved at runtime, refreshing both once
 * the timestamp falls outside its window. It then drops touches below the height returned by a(),
 * unless d() has set m, and passes all other touches to super.b.
 */
package com.pspdfkit.internal.ui.dialog.signatures

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Process
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.pspdfkit.internal.l6
import com.pspdfkit.internal.qq
import com.pspdfkit.internal.ye
import runtime.CipherState
import runtime.ClassResolver
import runtime.ResourceLoader
import java.util.ArrayList

internal class DrawElectronicSignatureCanvasView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : f(context, attrs, defStyleAttr) {
    /**
     * Paint for the prompt text, configured once in init and used only by a(Canvas).
     */
    private val paint = Paint()
    /**
     * Loaded once in init and drawn unchanged on every a(Canvas) call.
     */
    private val signHereText: String
    /**
     * When true, onMeasure keeps both requested sizes instead of forcing the 3:2 ratio; it is
     * assigned only in init.
     */
    private var ignoreAspectRatio: Boolean

    companion object {
        /**
         * Only its low bit is read: b(MotionEvent) masks it with 1 to build the key bytes for the
         * timestamp field name.
         */
        const val xorKeyB: Int = 239
        const val xorKeyE: Int = 249
        const val keyC: Int = 153
        /**
         * Masked key schedule for decodeIntStringArray. Each entry is XORed with a 64-bit constant
         * and truncated to Int before use.
         */
        private var xorKeyInts: IntArray = intArrayOf()
        /**
         * Delta table for decodeStringB; b(MotionEvent) also reads entries at fixed indexes of it
         * as key bytes.
         */
        private var encryptedStringsB: ByteArray = byteArrayOf()
        /**
         * Delta table read by decodeStringA, exposed as a plain static Java field.
         */
        @JvmField
        val encryptedStringsA: ByteArray = byteArrayOf()
        /**
         * Delta table read by decodeStringD, exposed as a plain static Java field.
         */
        @JvmField
        val encryptedStringsD: ByteArray = byteArrayOf()

        // Decodes an obfuscated string from the byte table encryptedStringsA.
        private fun decodeStringA(indexKey: Byte, valueKey: Short, lengthKey: Byte): String {
            // Length, start value and start index are each linear in one key. For example,
            // lengthKey 1 gives 4 bytes and indexKey 1 starts reading the table at index 4.
            val length = 5 - lengthKey
            var value = 119 - valueKey * 5
            var index = 7 - indexKey * 3
            val encrypted: ByteArray? = encryptedStringsA
            val decoded = ByteArray(length)
            var position = 0
            // Only when the table is null are the start value and index shifted before the loop.
            if (encrypted == null) {
                val shifted = value + -index
                index++
                value = shifted - 2
            }

            // The first byte comes straight from the keys, and each later byte is the previous
            // value minus the next table delta minus 2. A string of n bytes therefore consumes n-1
            // table entries.
            while (true) {
                val next = position + 1
                decoded[position] = value.toByte()
                if (next == length) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length equals
                    // the byte count.
                    return String(decoded, Charsets.ISO_8859_1)
                }
                val delta = encrypted!![index]
                index++
                value = value + -delta - 2
                position = next
            }
        }

        // Decodes an obfuscated string from the byte table encryptedStringsD.
        private fun decodeStringD(lengthKey: Byte, valueKey: Int, indexKey: Short): String {
            // For example, lengthKey 1 gives 28-13 = 15 bytes, and indexKey 1 starts reading at
            // table index 31.
            var index = indexKey * 27 + 4
            val encrypted: ByteArray? = encryptedStringsD
            val length = 28 - lengthKey * 13
            var value = valueKey * 29 + 82
            val decoded = ByteArray(length)
            val last = length - 1
            var position = 0
            if (encrypted == null) {
                value = index + -value - 3
                index++
            }

            while (true) {
                decoded[position] = value.toByte()
                val next = position + 1
                // The exit test runs before the table is read, so exactly length-1 deltas are
                // consumed, each subtracted together with 3.
                if (position == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                value = value + -encrypted!![index] - 3
                index++
                position = next
            }
        }

        // Decodes an obfuscated string from the byte table encryptedStringsB into out[0].
        private fun decodeStringB(lengthKey: Int, valueKey: Byte, indexKey: Short, out: Array<Any?>) {
            // For example, lengthKey 1 gives 23 bytes. The start value is valueKey+97, and each
            // following byte adds a table delta and subtracts 4.
            val length = lengthKey * 7 + 16
            var value = valueKey + 97
            var index = indexKey + 4
            val encrypted: ByteArray? = encryptedStringsB
            val decoded = ByteArray(length)
            var position = 0

            if (encrypted == null) {
                value = index++ + value - 4
            }
            while (true) {
                decoded[position] = value.toByte()
                if (++position == length) {
                    // The result is passed back through out[0] instead of a return value, matching
                    // how the callers read it.
                    out[0] = String(decoded, Charsets.ISO_8859_1)
                    return
                }
                val delta = encrypted!![index]
                index++
                value = value + delta - 4
            }
        }

        // Decrypts pairs of ints with a 16-round Feistel cipher and stores the first `length` chars in out[0].
        private fun decodeIntStringArray(length: Int, data: IntArray, out: Array<Any?>) {
            // Each Int in data packs two 16-bit chars. Two Ints therefore form one 64-bit block,
            // split into left and right halves.
            val cipher = CipherState()
            val block = CharArray(4)
            val decoded = CharArray(data.size shl 1)

            // The key table is unmasked into a new array, so the stored xorKeyInts stay masked.
            var keys: IntArray? = xorKeyInts
            if (keys != null) {
                val count = keys.size
                val unmasked = IntArray(count)
                for (i in 0 until count) {
                    unmasked[i] = (keys[i].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = unmasked
            }
            // Cloned so that mixKeys can change the round keys between blocks without touching the
            // static table.
            val roundKeys = keys!!.clone()

            cipher.position = 0
            // The loop steps two Ints at a time and reads data[position + 1], so data must hold an
            // even number of Ints.
            while (cipher.position < data.size) {
                block[0] = (data[cipher.position] shr 16).toChar()
                block[1] = data[cipher.position].toChar()
                block[2] = (data[cipher.position + 1] shr 16).toChar()
                block[3] = data[cipher.position + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // mixKeys runs before and after every block, so the round keys depend on every
                // earlier block. Blocks must be processed in this order.
                CipherState.mixKeys(roundKeys)
                // Sixteen rounds use roundKeys[0] to roundKeys[15]. The swap after the loop
                // cancels the last round's swap, and keys 16 and 17 are then XORed into the
                // halves.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor roundKeys[round]
                    cipher.right = CipherState.roundFunction(cipher.left) xor cipher.right
                    val swap = cipher.left
                    cipher.left = cipher.right
                    cipher.right = swap
                }

                val swap = cipher.left
                cipher.left = cipher.right
                cipher.right = swap

                cipher.right = cipher.right xor roundKeys[16]
                cipher.left = cipher.left xor roundKeys[17]

                // Each half is split back into two chars, high half first, mirroring the packing
                // at the top of the loop.
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()

                CipherState.mixKeys(roundKeys)

                decoded[cipher.position shl 1] = block[0]
                decoded[(cipher.position shl 1) + 1] = block[1]
                decoded[(cipher.position shl 1) + 2] = block[2]
                decoded[(cipher.position shl 1) + 3] = block[3]

                cipher.position += 2
            }

            // Only the first length chars are kept. For example, 12 Ints give 24 chars, and length
            // 22 drops the last two.
            out[0] = String(decoded, 0, length)
        }
    }

    init {
        signHereText = ye.a(getContext(), 2132017599, this)
        // The result of l6.a becomes ignoreAspectRatio, which is read only by onMeasure.
        ignoreAspectRatio = l6.a(getResources(), 2131165740, 2131165739)
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = ResourceLoader.getColor(context, 2131099999)
        // a() reserves the same qq.b(context, 16f) amount for the text. Changing one without the
        // other moves the touch cutoff away from the prompt.
        paint.textSize = qq.b(context, 16.0f)
        // CENTER alignment makes the x passed in a(Canvas) the middle of the text, so getWidth()/2
        // centres it.
        paint.textAlign = Paint.Align.CENTER
    }

    /**
     * Applies the same settings as init, but with a different colour resource and to the Paint the
     * caller passes in rather than to the field.
     */
    override fun a(paint: Paint) {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = ResourceLoader.getColor(getContext(), 2131100003)
        paint.textSize = qq.b(getContext(), 16.0f)
        paint.textAlign = Paint.Align.CENTER
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(motionEvent: MotionEvent) {
        // Integrity check: compares two cached values, refreshing them once the cached timestamp has expired.
        run integrityCheck@{
            // expired is true when the stored time is -1 or when the stored time plus 1948 is
            // below the clock value read reflectively. For example, a stored 10000 and a clock
            // reading of 12000 give 11948 < 12000, so the state is refreshed.
            val expired = try {
                val timestampHolder = ClassResolver.resolve(
                    130 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    (TextUtils.lastIndexOf("", '0', 0, 0) + 10749).toChar(),
                    View.MeasureSpec.getSize(0) + 18
                ) as Class<*>
                val timestampKey = (xorKeyB and 1).toByte()
                val cachedTime = timestampHolder.getField(decodeStringA(timestampKey, timestampKey.toShort(), timestampKey)).getLong(null)
                if (cachedTime == -1L) {
                    true
                } else {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeIntStringArray((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 22, intArrayOf(), clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeIntStringArray((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 15, intArrayOf(), clockMethodName)
                    cachedTime + 1948L < (clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long)
                }
            } catch (e: Exception) {
                // Any failure here, including a missing class or field, surfaces as a bare
                // RuntimeException with no cause attached.
                throw RuntimeException()
            }

            // A timestamp still inside the window reuses the cached state array. Otherwise a new
            // array is fetched and both static fields are rewritten.
            val state: Array<Any?> = if (!expired) {
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val stateHolder = ClassResolver.resolve(
                    131 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                    (10748 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 18
                ) as Class<*>
                val stateKey = 0.toByte()
                stateHolder.getField(decodeStringA(stateKey, stateKey.toShort(), stateKey)).get(null) as Array<Any?>
            } else {
                val contextProviderName = arrayOfNulls<Any>(1)
                decodeIntStringArray((ViewConfiguration.getWindowTouchSlop() shr 8) + 26, intArrayOf(), contextProviderName)
                val contextProvider = Class.forName(contextProviderName[0] as String)
                val contextGetterName = arrayOfNulls<Any>(1)
                decodeIntStringArray(TextUtils.getOffsetAfter("", 0) + 18, intArrayOf(), contextGetterName)
                var appContext = contextProvider.getMethod(contextGetterName[0] as String).invoke(null) as Context?
                if (appContext != null) {
                    appContext = appContext.applicationContext
                }
                // Without an application context the comparison is skipped entirely, and control
                // falls through to the touch handling below.
                if (appContext == null) {
                    return@integrityCheck
                }

                // instanceCode comes from a one-argument static method that receives this view.
                val instanceCode: Int = try {
                    val codeClassName = arrayOfNulls<Any>(1)
                    decodeStringB(encryptedStringsB[25].toInt(), encryptedStringsB[32], 37.toShort(), codeClassName)
                    val codeClass = Class.forName(codeClassName[0] as String)
                    val codeSeed = encryptedStringsB[25]
                    val codeIndex = encryptedStringsB[35]
                    val codeMethodName = arrayOfNulls<Any>(1)
                    decodeStringB(codeSeed.toInt(), (codeSeed.toInt() or 8).toByte(), codeIndex.toShort(), codeMethodName)
                    codeClass.getMethod(codeMethodName[0] as String, Any::class.java).invoke(null, this) as Int
                } catch (throwable: Throwable) {
                    // Unwrapping the cause lets the underlying exception escape instead of the
                    // reflection wrapper.
                    throw throwable.cause ?: throwable
                }

                val freshState: Array<Any?> = try {
                    val providerKey = (-encryptedStringsD[17]).toByte()
                    val stateProvider = Class.forName(decodeStringD(providerKey, providerKey.toInt(), providerKey.toShort()))
                    val methodKey = encryptedStringsD[27]
                    val stateMethodName = decodeStringD(methodKey, methodKey.toInt(), methodKey.toShort())
                    val typeLength = encryptedStringsB[7]
                    val typeKey = encryptedStringsB[25]
                    val contextTypeName = arrayOfNulls<Any>(1)
                    decodeStringB(typeLength.toInt(), typeKey, typeKey.toShort(), contextTypeName)
                    val parameterTypes = arrayOf<Class<*>>(
                        Class.forName(contextTypeName[0] as String),
                        Int::class.java,
                        Int::class.java
                    )
                    // The method is called with the application context, instanceCode and the
                    // constant 4, and must return an Object array.
                    stateProvider.getMethod(stateMethodName, *parameterTypes).invoke(null, appContext, instanceCode, 4) as Array<Any?>
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }

                val stateHolder = ClassResolver.resolve(
                    130 - Color.blue(0),
                    (10747 - MotionEvent.axisFromString("")).toChar(),
                    18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                ) as Class<*>
                val stateKey = 0.toByte()
                // The state is stored before the timestamp. If the clock read below fails, the old
                // timestamp stays, and the next call fetches the state again.
                stateHolder.getField(decodeStringA(stateKey, stateKey.toShort(), stateKey)).set(null, freshState)

                val now: Long = try {
                    val clockClassName = arrayOfNulls<Any>(1)
                    decodeIntStringArray(22 - TextUtils.getTrimmedLength(""), intArrayOf(), clockClassName)
                    val clockClass = Class.forName(clockClassName[0] as String)
                    val clockMethodName = arrayOfNulls<Any>(1)
                    decodeIntStringArray(15 - ExpandableListView.getPackedPositionType(0L), intArrayOf(), clockMethodName)
                    clockClass.getDeclaredMethod(clockMethodName[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }

                val timestampHolder = ClassResolver.resolve(
                    129 - TextUtils.indexOf("", '0', 0, 0),
                    (10748 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                    18 - Gravity.getAbsoluteGravity(0, 0)
                ) as Class<*>
                val timestampKey = (xorKeyB and 1).toByte()
                // Storing the current clock value restarts the window during which the cached
                // state is reused.
                timestampHolder.getField(decodeStringA(timestampKey, timestampKey.toShort(), timestampKey)).set(null, now)
                freshState
            }

            // state[0] and state[1] must each be a non-empty IntArray, and only their first
            // elements are compared.
            val expectedValue = (state[1] as IntArray)[0]
            val actualValue = (state[0] as IntArray)[0]
            if (actualValue != expectedValue) {
                // On a mismatch, two static methods resolved at runtime each receive the state
                // array. Their exceptions propagate with the reflection wrapper removed.
                val results = ArrayList<Any?>()
                val first: Any? = try {
                    val resolverSeed = 1155 - ExpandableListView.getPackedPositionGroup(0L)
                    val resolverKey = ((KeyEvent.getMaxKeyCode() shr 16) + 52714).toChar()
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    (ClassResolver.resolve(
                        resolverSeed,
                        resolverKey,
                        (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 47
                    ) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(state))
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                results.add(first)

                val second: Any? = try {
                    (ClassResolver.resolve(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1155,
                        (52713 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                        (ViewConfiguration.getEdgeSlop() shr 16) + 48
                    ) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java)
                        .invoke(null, *arrayOf<Any?>(state))
                } catch (throwable: Throwable) {
                    throw throwable.cause ?: throwable
                }
                results.add(second)

                // Unboxing the missing value throws, so a failed check ends here.
                val missingValue: Int? = null
                Toast.makeText(null, actualValue + missingValue!!, 1).show()
            }
        }

        // Unless d() has set m, a touch whose y lies below a() calls c() and never reaches
        // super.b.
        if (!m && motionEvent.y > a()) {
            c()
            return
        }
        super.b(motionEvent)
    }

    /**
     * d() and f() toggle m, which lifts (true) or restores (false) the bottom-strip cutoff in
     * b(MotionEvent).
     */
    override fun d() {
        m = true
    }

    override fun f() {
        m = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sizes are taken from the specs whatever their mode. The ratio step below can therefore
        // yield a width larger than the spec allowed.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // The taller case shrinks the height and the other case widens the width. For example,
        // 600x900 becomes 600x400.
        if (!ignoreAspectRatio) {
            if (height > width) {
                height = (width.toFloat() * 0.6666667f).toInt()
            } else {
                width = (height.toFloat() / 0.6666667f).toInt()
            }
        }

        setMeasuredDimension(width, height)
    }

    override fun b(): Float {
        // This is the same y that a(Canvas) uses as the prompt's baseline.
        return (getHeight() - qq.a(getContext(), 19.0f)).toFloat()
    }

    override fun a(): Float {
        // Reserves twice qq.a(context, 18f) plus the text size above the bottom edge.
        // b(MotionEvent) treats touches below this line specially.
        return (getHeight() - (qq.a(getContext(), 18.0f) * 2.0f + qq.b(getContext(), 16.0f))).toFloat()
    }

    override fun a(canvas: Canvas) {
        // The y value is the text baseline, so the glyphs sit above it and stay inside the strip
        // reserved by a().
        canvas.drawText(signHereText, (getWidth() / 2).toFloat(), (getHeight() - qq.a(this.getContext(), 19.0f)).toFloat(), paint)
    }

    /**
     * Returns a fixed resource id, which differs from the id loaded into signHereText in init.
     */
    override fun getSignHereStringRes(): Int {
        return 2132017605
    }
}
