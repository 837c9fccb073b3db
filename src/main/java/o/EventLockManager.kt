/*
 * Decides whether a lock dialog should appear for the active event and which one, and stores each
 * event's lock user data as JSON in encrypted preferences. showLockDialog runs the IO-bound checks
 * isLockEnabled and hasStoredLock on a coroutine, then hands a LockCommand to showLockCommand,
 * which rechecks the in-memory event before choosing the set-lock or show-lock fragment.
 * showFragment shows a dialog only after hasLockFragment finds no fragment tagged
 * "event_lock_fragment"; that lookup also runs a reflective state check whose cached state array
 * and counter stamp live in static fields. storeTracking, readStoredTracking and hasStoredLock all
 * use the preference key built by eventKey. decodeInto, decodeA, decodeB and decodeD rebuild the
 * class, method and field names that the reflective calls need from this object's tables.
 */
package o

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.lock.data.LockCommand
import com.prirero.android.lock.event.set.SetLockFragment
import com.prirero.android.lock.event.show.ShowLockFragment
import com.prirero.android.utils.ObjectMapperFactory

import app.DeviceUtils
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object EventLockManager {
    val keyBytesD: ByteArray = byteArrayOf()
    /**
     * Masked character table read by decodeInto; it is assigned by initEncodedChars from the init
     * block, so it is set before any decode call.
     */
    private var encodedChars: CharArray? = null
    val keyLengthE: Int = 198
    val keyBytesA: ByteArray = byteArrayOf()
    val keyLengthB: Int = 190
    private var keyBytesC: ByteArray = byteArrayOf()
    val seedValue: Int = 74

    /**
     * Runs the first time the object is accessed, before any method can reach decodeInto.
     */
    init {
        initEncodedChars()
    }

    /**
     * Shared by isLockEnabled and hasStoredLock so that both database reads leave the caller's
     * dispatcher.
     */
    private val ioDispatcher = Dispatchers.IO

    /**
     * Returns at once and does its work on DatadogUserInfoProvider.scope. If the lock is enabled
     * and data is stored, the show-lock dialog opens; if the lock is enabled but nothing is
     * stored, the set-lock dialog opens; if the lock is disabled, nothing happens.
     */
    @JvmStatic
    fun showLockDialog(fragmentManager: FragmentManager) {
        DatadogUserInfoProvider.scope.launch {
            if (isLockEnabled()) {
                if (hasStoredLock()) {
                    showLockCommand(LockCommand.SHOW_LOCK, fragmentManager)
                } else {
                    showLockCommand(LockCommand.SHOW_SET_LOCK, fragmentManager)
                }
            }
        }
    }

    /**
     * Checks again against the deserializer's in-memory event, not the database, and does nothing
     * when that event is not initialized, has no lock properties or has the lock disabled. Any
     * command other than the two handled ones is only logged.
     */
    fun showLockCommand(lockCommand: LockCommand, fragmentManager: FragmentManager) {
        DatadogUserInfoProvider.deserializer.let {
            if (it.isEventInitialized) {
                val prireRoEvent = it.event
                prireRoEvent.eventLockProperties?.let {
                    if (it.isLockEnabled()) {
                        when (lockCommand) {
                            LockCommand.SHOW_SET_LOCK -> {
                                val setLockFragment = SetLockFragment.newInstance()
                                fragmentManager.showFragment(setLockFragment)
                            }
                            LockCommand.SHOW_LOCK -> {
                                val showLockFragment = ShowLockFragment.newInstance()
                                fragmentManager.showFragment(showLockFragment)
                            }
                            else -> {
                                VitalLogger.error("EventLockManager", "Lock command unknown!")
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The keyboard is hidden before the dialog opens. Because the dialog gets the same tag that
     * hasLockFragment looks for, a repeated call while the dialog is still attached shows nothing
     * new.
     */
    private fun FragmentManager.showFragment(dialogFragment: DialogFragment) {
        if (!hasLockFragment() && !hasLockFragment()) {
            DeviceUtils.hideKeyboard(dialogFragment.activity)
            dialogFragment.show(this, "event_lock_fragment")
        }
    }

    // Reads an integrity state cached through reflection, refreshes it when its stamp is stale
    // and crashes when its two values differ; the result tells whether the lock fragment is shown.
    private fun FragmentManager.hasLockFragment(): Boolean {
        val state: Array<Any?>
        // The cached stamp is stale when it is -1 or when the counter has grown more than 1995
        // past it. For example, with a stamp of 1000, a counter of 2996 gives 2995 < 2996, which
        // is stale, while a counter of 2995 is not.
        val stale = try {
            val stampHolderId = KeyEvent.getModifierMetaStateMask().toByte() + 131
            val stampHolderKey = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 10748).toChar()
            val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
            val stampHolder = ClassResolver.resolve(stampHolderId, stampHolderKey, groupPosition.compareTo(0L) + 18) as Class<*>
            val cachedStamp = stampHolder.getField(decodeA(1, 1, 1)).getLong(null)
            if (cachedStamp == -1L) {
                true
            } else {
                val counterClassName = arrayOfNulls<Any>(1)
                decodeInto(true, intArrayOf(), byteArrayOf(), counterClassName)
                val counterClass = Class.forName(counterClassName[0] as String)
                val counterMethodName = arrayOfNulls<Any>(1)
                decodeInto(false, intArrayOf(), byteArrayOf(), counterMethodName)
                cachedStamp + 1995L < (counterClass.getDeclaredMethod(counterMethodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure is turned into a RuntimeException that carries no cause.
            throw RuntimeException()
        }

        // While the stamp is fresh, the cached state array is reused and nothing is recomputed.
        if (!stale) {
            val stateHolderId = ((Process.getThreadPriority(0) + 20) shr 6) + 130
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val stateHolder = ClassResolver.resolve(stateHolderId,
                    ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 10748).toChar(),
                    (Process.myPid() shr 22) + 18) as Class<*>
            state = stateHolder.getField(decodeA(0, 0, 0)).get(null) as Array<Any?>
        } else {
            val contextClassName = arrayOfNulls<Any>(1)
            decodeInto(true, intArrayOf(), null, contextClassName)
            val contextClass = Class.forName(contextClassName[0] as String)
            val contextMethodName = arrayOfNulls<Any>(1)
            decodeInto(true, intArrayOf(), null, contextMethodName)
            // The context is reduced to its application context before use.
            var context = contextClass.getMethod(contextMethodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            if (context == null) {
                // With no context, the refresh is skipped entirely, so the cached state and stamp
                // stay unchanged and only the tag lookup answers.
                return findFragmentByTag("event_lock_fragment") != null
            }

            // This value comes from a one-argument static method that is passed this object. It is
            // then used as the second argument of the state computation below.
            val instanceValue = try {
                val valueClassName = arrayOfNulls<Any>(1)
                val classSeed = keyBytesC[25]
                decodeB(classSeed.toShort(), classSeed, classSeed, valueClassName)
                val valueClass = Class.forName(valueClassName[0] as String)
                val valueMethodName = arrayOfNulls<Any>(1)
                decodeB(keyBytesC[25].toShort(), keyBytesC[9], (-keyBytesC[31]).toByte(), valueMethodName)
                valueClass.getMethod(valueMethodName[0] as String, Any::class.java)
                        .invoke(null, this@EventLockManager) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures in an exception whose cause is the real error, so the
                // cause is rethrown when there is one.
                throw e.cause ?: e
            }

            // The new state array comes from a static method that takes the context, the value
            // above and the constant 4.
            state = try {
                val stateSourceClass = Class.forName(decodeD(keyBytesD[27].toShort(), keyBytesD[17].toShort(), keyBytesD[17].toInt()))
                val stateMethodName = decodeD(keyBytesD[17].toShort(), keyBytesD[27].toShort(), keyBytesD[27].toInt())
                val contextTypeName = arrayOfNulls<Any>(1)
                decodeB(keyBytesC[9].toShort(), (-keyBytesC[32]).toByte(), (seedValue ushr 1).toByte(), contextTypeName)
                stateSourceClass.getMethod(stateMethodName, Class.forName(contextTypeName[0] as String),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        .invoke(null, context, instanceValue, 4) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val stateHolder = ClassResolver.resolve(Color.alpha(0) + 130,
                    (10747 - TextUtils.indexOf("", '0', 0)).toChar(), Color.argb(0, 0, 0, 0) + 18) as Class<*>
            // The fresh state is written back to the same static field that the fresh-stamp path
            // reads.
            stateHolder.getField(decodeA(0, 0, 0)).set(null, state)

            // The current counter value becomes the new stamp (written below), so later calls
            // reuse the cached state until the counter moves more than 1995 past it.
            val counter = try {
                val counterClassName = arrayOfNulls<Any>(1)
                decodeInto(true, intArrayOf(), byteArrayOf(), counterClassName)
                val counterClass = Class.forName(counterClassName[0] as String)
                val counterMethodName = arrayOfNulls<Any>(1)
                decodeInto(false, intArrayOf(), byteArrayOf(), counterMethodName)
                counterClass.getDeclaredMethod(counterMethodName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val stampHolderId = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 130
            val stampHolderKey = (10748 - TextUtils.getTrimmedLength("")).toChar()
            val threadTime = SystemClock.currentThreadTimeMillis()
            (ClassResolver.resolve(stampHolderId, stampHolderKey, 19 - threadTime.compareTo(-1L)) as Class<*>)
                    .getField(decodeA(1, 1, 1)).set(null, counter)
        }

        // Slots 0 and 1 of the state must hold IntArrays; only their first elements are compared.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            // On a mismatch, the state is passed to two static methods and their results are
            // collected. The forced unwrap of a null Int then throws NullPointerException before
            // the toast is built, so this branch never returns.
            val results = ArrayList<Any?>()
            val firstResult = try {
                (ClassResolver.resolve(1155 - Color.argb(0, 0, 0, 0),
                        (52714 - TextUtils.getTrimmedLength("")).toChar(),
                        48 - TextUtils.getCapsMode("", 0, 0)) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(firstResult)
            val secondResult = try {
                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                (ClassResolver.resolve(groupPosition.compareTo(0L) + 1155,
                        ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 52714).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L) + 48) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(secondResult)
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        // Runs only after the check passes, and reports whether a fragment with the shared tag is
        // already attached.
        return findFragmentByTag("event_lock_fragment") != null
    }

    /**
     * Returns false when there is no active event or it has no lock properties.
     */
    suspend fun isLockEnabled() = withContext(ioDispatcher) {
        val prireRoEvent = DatadogUserInfoProvider.deserializer.db.getPrireRoDao().getActiveEvent()
        prireRoEvent?.eventLockProperties?.isLockEnabled() ?: false
    }

    /**
     * The null check uses the database's active event, but the key is built from the
     * deserializer's event, the same key that storeTracking writes.
     */
    suspend fun hasStoredLock(): Boolean {
        return withContext(ioDispatcher) {
            val event = DatadogUserInfoProvider.deserializer.db.getPrireRoDao().getActiveEvent()

            if (event != null) {
                DatadogUserInfoProvider.getEncryptedPrefs("event_lock_user_data_secure_preferences")
                        .contains(DatadogUserInfoProvider.deserializer.event.eventStorageKey())
            } else {
                false
            }
        }
    }

    /**
     * Writes under eventKey of the current event, replacing any earlier value. Because apply()
     * commits asynchronously, true means the write was queued, not that it reached disk;
     * serialization or storage errors are reported and give false.
     */
    fun storeTracking(backgroundEventTracking: LockUserData?): Boolean {
        return try {
            val sharedPrefs = DatadogUserInfoProvider.getEncryptedPrefs("event_lock_user_data_secure_preferences")

            val jsonValue = ObjectMapperFactory.getMapper().writeValueAsString(backgroundEventTracking)

            sharedPrefs.edit()
                    .putString(eventKey(DatadogUserInfoProvider.deserializer.event), jsonValue).apply()
            true
        } catch (e: Exception) {
            ErrorReporter.report(e)
            false
        }
    }

    /**
     * When the key is missing, the empty-string default goes to the mapper. Any exception,
     * including parse failures, is reported and gives null, so null does not tell a missing entry
     * apart from a failure.
     */
    fun readStoredTracking(): LockUserData? {
        return try {
            val sharedPrefs = DatadogUserInfoProvider.getEncryptedPrefs("event_lock_user_data_secure_preferences")
            val jsonValue = sharedPrefs.getString(eventKey(DatadogUserInfoProvider.deserializer.event), "")
            ObjectMapperFactory.getMapper().readValue(jsonValue, LockUserData::class.java)
        } catch (e: Exception) {
            ErrorReporter.report(e)
            null
        }
    }

    /**
     * Combines eid and pid with plus; since eventStorageKey returns this as a String, the key is
     * the two values joined in that order.
     */
    fun eventKey(event: PrireRoEvent) = event.eid + event.pid

    fun PrireRoEvent.eventStorageKey(): String {
        return eventKey(this)
    }

    // Decodes a string from the encoded character table into result[0].
    private fun decodeInto(reverse: Boolean, params: IntArray, flags: ByteArray?, result: Array<Any?>) {

        // One mutable cursor shared by the flag, reverse and shift loops; each loop resets or
        // advances it.
        val position = DecodeState()

        // params needs at least four entries: offset, length, shift and rotation. offset plus
        // length must fit inside the table, or arraycopy throws.
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]

        var table = encodedChars

        if (table != null) {
            val size = table.size
            val unmasked = CharArray(size)

            for (index in 0 until size) {
                // Unmasks every character by XOR with a fixed 64-bit constant, keeping the low 16
                // bits.
                unmasked[index] = (table[index].code.toLong() xor 0xc11581bd3f980b52uL.toLong()).toInt().toChar()
            }
            table = unmasked
        }

        var chars = CharArray(length)

        System.arraycopy(table, offset, chars, 0, length)

        // Each output character is twice the input plus the flag bit, minus the previous output
        // character. For example, input 65 with flag 0 and no previous character gives 130.
        if (flags != null) {
            val expanded = CharArray(length)

            position.value = 0

            var previous = '\u0000'

            while (position.value < length) {
                if (flags[position.value].toInt() == 1) {
                    expanded[position.value] = ((chars[position.value].code shl 1) + 1 - previous.code).toChar()
                } else {
                    expanded[position.value] = ((chars[position.value].code shl 1) - previous.code).toChar()
                }

                previous = expanded[position.value]

                position.value++
            }

            chars = expanded
        }


        // Moves the first rotation characters to the end. For example, "abcde" with rotation 2
        // becomes "cdeab".
        if (rotation > 0) {
            val copy = CharArray(length)
            System.arraycopy(chars, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, chars, split, rotation)
            System.arraycopy(copy, rotation, chars, 0, split)
        }

        // Reversal runs after rotation, so the order of these steps decides the result.
        if (reverse) {
            val reversed = CharArray(length)

            position.value = 0

            while (position.value < length) {
                reversed[position.value] = chars[length - position.value - 1]

                position.value++
            }

            chars = reversed
        }

        // Subtracts shift from every character last, after any reversal.
        if (shift > 0) {
            position.value = 0

            while (position.value < length) {
                chars[position.value] = (chars[position.value].code - params[2]).toChar()

                position.value++
            }
        }

        result[0] = String(chars)
    }

    /**
     * Builds the bytes as a running sum: it starts at 119 minus five times valueSeed, and each
     * next byte adds keyBytesA[index] minus 2, with index starting at 7 minus three times
     * indexSeed. For example, seeds (1, 1, 1) give a start of 114, index 4 and four bytes.
     */
    private fun decodeA(valueSeed: Int, indexSeed: Int, lengthSeed: Int): String {
        val source: ByteArray? = keyBytesA
        var value = 119 - valueSeed * 5
        var index = 7 - indexSeed * 3
        val size = 5 - lengthSeed
        val bytes = ByteArray(size)
        val last = size - 1
        var position = 0
        if (source == null) {
            index++
            value = last + value - 2
        }
        while (true) {
            bytes[position] = value.toByte()
            if (position == last) {
                // The deprecated high-byte constructor with 0 maps each byte to the char of the
                // same unsigned value.
                return java.lang.String(bytes, 0).toString()
            }
            val step = source!![index]
            position++
            index++
            value = value + step - 2
        }
    }

    /**
     * Length is 28 minus 13 times lengthSeed, and the first byte is 29 times valueSeed plus 82.
     * index is incremented before each read, so the first step uses keyBytesD at 31 minus 27 times
     * indexSeed, and each step adds that byte minus 3.
     */
    private fun decodeD(indexSeed: Short, valueSeed: Short, lengthSeed: Int): String {
        val source: ByteArray? = keyBytesD
        var value = valueSeed * 29 + 82
        val size = 28 - lengthSeed * 13
        var index = 30 - indexSeed * 27
        val bytes = ByteArray(size)
        var position = 0
        if (source == null) {
            value = value + size - 3
        }
        while (true) {
            index++
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == size) {
                return java.lang.String(bytes, 0).toString()
            }
            value = value + source!![index] - 3
            position = next
        }
    }


    /**
     * Length is 7 times lengthSeed plus 16, and the first byte is 106 minus valueSeed. Each next
     * byte subtracts keyBytesC[index] plus 4, with index starting at 41 minus indexSeed; the
     * string goes into result[0].
     */
    private fun decodeB(lengthSeed: Short, valueSeed: Byte, indexSeed: Byte, result: Array<Any?>) {
        val source: ByteArray? = keyBytesC
        val size = lengthSeed * 7 + 16
        var value = 106 - valueSeed
        var index = 41 - indexSeed
        val bytes = ByteArray(size)
        var position = 0
        if (source == null) {
            value = size - value - 4
            index++
        }
        while (true) {
            val next = position + 1
            bytes[position] = value.toByte()
            if (next == size) {
                result[0] = java.lang.String(bytes, 0).toString()
                return
            }
            value = value - source!![index] - 4
            position = next
            index++
        }
    }

    /**
     * Called from init and open to other callers in the module; each call replaces the table that
     * decodeInto reads.
     */
    internal fun initEncodedChars() {
        encodedChars = charArrayOf()
    }
}
