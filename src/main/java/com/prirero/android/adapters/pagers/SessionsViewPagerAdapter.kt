/*
 * Backs a FragmentStatePagerAdapter with a mutable list of session pages, creating one
 * SessionsListFragment per page and passing it the navigation document, current search text and
 * filters. search and filter save the new value for fragments created later and broadcast it
 * locally to fragments that already exist. updateList, addList and clear change the page list and
 * then call notifyDataSetChanged. getSessionPages returns the list after an integrity check: it
 * resolves classes and member names at runtime, decoding them with the companion's helpers. It
 * keeps the check's result and a timestamp in static fields, so it recomputes only when the
 * timestamp is unset or stale.
 */
package com.prirero.android.adapters.pagers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc
import guard.CipherState
import o.AppContextHolder
import o.ClassResolver
import o.ErrorReporter
import o.MismatchReport
import o.VitalLogger
import java.util.ArrayList

open class SessionsViewPagerAdapter(
        fragmentManager: FragmentManager,
        protected var mContext: Context,
        protected var mNavDoc: SessionsNavDoc) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * The single source for getCount, getPageTitle and getItem; every mutator edits this list in
     * place and then calls notifyDataSetChanged.
     */
    @JvmField
    protected var sessionPages: MutableList<SessionsNavFragment.SessionPage> = ArrayList()
    /**
     * Both values are stored so that fragments created after a search or filter still get the
     * current state through newInstance.
     */
    protected var mSearch: String? = null
    protected var mFiltersDocument: FiltersDocument? = null

    /**
     * A new fragment is built on every call, and receives the page's own sessions list.
     */
    override fun getItem(position: Int): SessionsListFragment {
        val rowInfos = sessionPages[position].sessions
        return SessionsListFragment.newInstance(mNavDoc, rowInfos, mSearch, mFiltersDocument)
    }

    override fun getCount(): Int {
        return sessionPages.size
    }

    override fun getPageTitle(position: Int): String? {
        return sessionPages[position].title
    }

    /**
     * Any exception from committing the fragment transaction is reported and swallowed, so a
     * failed pager update does not crash the caller.
     */
    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Only the check varies between calls; the list that is returned is always sessionPages,
     * whether the check runs, is skipped for lack of a Context, or finds a mismatch.
     */
    fun getSessionPages(): List<SessionsNavFragment.SessionPage> {
        // The stored check values are refreshed when the recorded time is unset or stale.
        val needsRefresh = try {
            // Reads a static long timestamp from a class found through ClassResolver; the field
            // name is produced by decodeName from stringData.
            val lastCheck = (ClassResolver.resolve(105 - TextUtils.lastIndexOf("", '0', 0),
                    (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                    android.os.Process.getGidForName("") + 25) as Class<*>)
                    .getField(decodeName(stringData[4].toInt(), (stringKey ushr 2).toByte(), stringData[7].toInt()))
                    .getLong(null)
            // A value of -1 marks a timestamp that was never recorded, so a refresh is forced.
            if (lastCheck == -1L) {
                true
            } else {
                val clockClassOut = arrayOfNulls<Any>(1)
                decryptString(TextUtils.lastIndexOf("", '0') + 23, intArrayOf(), clockClassOut)
                val clockClass = Class.forName(clockClassOut[0] as String)
                val clockMethodOut = arrayOfNulls<Any>(1)
                decryptString(AndroidCharacter.getMirror('0').code - 33, intArrayOf(), clockMethodOut)
                // The current time comes from a no-argument static method whose class and method
                // names are produced by decryptString; a refresh happens once it exceeds the
                // stored time by more than 2037.
                lastCheck + 2037L < (clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            throw RuntimeException()
        }

        // On a fresh timestamp, the previously stored result array is reused from a static field
        // instead of recomputing.
        val state: Array<Any?> = if (!needsRefresh) {
            val holderClass = ClassResolver.resolve((ViewConfiguration.getScrollDefaultDelay() shr 16) + 106,
                    Color.red(0).toChar(), Color.argb(0, 0, 0, 0) + 24) as Class<*>
            val nameSeed = stringData[6]
            holderClass.getField(decodeName(nameSeed.toInt(), nameSeed, nameSeed.toInt())).get(null) as Array<Any?>
        } else {
            val contextClassOut = arrayOfNulls<Any>(1)
            decryptString(KeyEvent.getDeadChar(0, 0) + 26, intArrayOf(), contextClassOut)
            val contextClass = Class.forName(contextClassOut[0] as String)
            val contextMethodOut = arrayOfNulls<Any>(1)
            decryptString(18 - Color.blue(0), intArrayOf(), contextMethodOut)
            // The Context comes from a static no-argument method that is found by reflection; the
            // application context is preferred when one exists.
            var context = contextClass.getMethod(contextMethodOut[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without any Context the check cannot run, so the pages are returned unchecked and
            // nothing is stored.
            if (context == null) {
                return sessionPages
            }

            // The checksum comes from a static method that takes this adapter as its single Any
            // argument; decodeClassName builds both the class name and the method name.
            val checksum = try {
                val args = arrayOf<Any?>(this)
                val nameSeed = (classNameData[5] + 1).toByte()
                val classNameOut = arrayOfNulls<Any>(1)
                decodeClassName(nameSeed.toShort(), nameSeed.toInt(), nameSeed.toInt(), classNameOut)
                val checksumClass = Class.forName(classNameOut[0] as String)
                val methodSeed = (-classNameData[5]).toByte()
                val methodStart = (-classNameData[5]).toByte()
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeClassName(methodSeed.toShort(), (methodSeed - 1).toByte().toInt(), methodStart.toInt(), methodNameOut)
                checksumClass.getMethod(methodNameOut[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the underlying cause
                // is rethrown when one exists.
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            // Calls a static (Context, int) method with the application context and the checksum;
            // the Array it returns becomes the new state.
            val refreshed = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = checksum
                args[0] = context
                (ClassResolver.resolve(View.MeasureSpec.getSize(0) + 106,
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 24) as Class<*>)
                        .getMethod(decodeName(stringKey and 0xe, (-stringData[51]).toByte(), stringData[30].toInt()),
                                Context::class.java, Int::class.javaPrimitiveType)
                        .invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }

            val holderClass = ClassResolver.resolve(106 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (TextUtils.indexOf("", '0', 0) + 1).toChar(), TextUtils.getTrimmedLength("") + 24) as Class<*>
            val nameSeed = stringData[6]
            // The result is saved before the new timestamp, so if a failure occurs between the two
            // writes the timestamp stays old and the next call recomputes.
            holderClass.getField(decodeName(nameSeed.toInt(), nameSeed, nameSeed.toInt())).set(null, refreshed)

            val now: Long = try {
                val uptimeMillis = SystemClock.uptimeMillis()
                // This subtracts the sign of the uptime from 23, so a positive uptime gives a
                // length of 22.
                val classNameLength = 23 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                val clockClassOut = arrayOfNulls<Any>(1)
                decryptString(classNameLength, intArrayOf(), clockClassOut)
                val clockClass = Class.forName(clockClassOut[0] as String)
                val clockMethodOut = arrayOfNulls<Any>(1)
                decryptString(15 - Drawable.resolveOpacity(0, 0), intArrayOf(), clockMethodOut)
                clockClass.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timeHolderClass = ClassResolver.resolve(KeyEvent.normalizeMetaState(0) + 106,
                    Color.green(0).toChar(), 24 - View.resolveSizeAndState(0, 0, 0)) as Class<*>
            // Records the new time in the same field that was read at the top, so calls that
            // follow reuse the stored array.
            timeHolderClass.getField(decodeName(stringData[4].toInt(), (stringKey ushr 2).toByte(), stringData[7].toInt()))
                    .set(null, now)
            refreshed
        }

        // The first int of state[1] is the expected value and the first int of state[0] is the
        // actual one; a MismatchReport with code 512 is created only when they differ.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            MismatchReport(actual, expected, 512)
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        return sessionPages
    }

    /**
     * A null searchValue is stored and broadcast as-is; receivers registered for SEARCH_RECEIVER
     * get it under the "search" extra.
     */
    fun search(searchValue: String?) {
        mSearch = searchValue
        val intent = Intent(SessionsListFragment.SEARCH_RECEIVER)
        intent.putExtra("search", searchValue)
        LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent)
    }

    fun filter(filtersDocument: FiltersDocument?) {
        mFiltersDocument = filtersDocument
        val intent = Intent(SessionsListFragment.FILTER_RECEIVER)
        intent.putExtra("filter", filtersDocument)
        LocalBroadcastManager.getInstance(AppContextHolder.context).sendBroadcast(intent)
    }

    /**
     * The list is replaced rather than swapped for a new object, so the field keeps its identity;
     * a failure from notifyDataSetChanged is logged, not rethrown.
     */
    fun updateList(newSessionPages: List<SessionsNavFragment.SessionPage>) {
        try {
            sessionPages.clear()
            sessionPages.addAll(newSessionPages)
            notifyDataSetChanged()
        } catch (e: Exception) {
            VitalLogger.warn(TAG,
                    "Fragment not in Fragment manager anymore", e)
        }
    }

    /**
     * When a page already exists, its rows are merged into it, so a repeated page does not add a
     * new tab.
     */
    fun addList(newSessionPages: List<SessionsNavFragment.SessionPage>) {
        try {
            for (page in newSessionPages) {
                // Merge the rows into an equal page that is already present, otherwise append the page
                val value = sessionPages.firstOrNull { page == it }
                if (value != null) {
                    value.sessions.addAll(page.sessions)
                    continue
                }
                sessionPages.add(page)
            }
            notifyDataSetChanged()
        } catch (e: Exception) {
            VitalLogger.warn(TAG,
                    "Fragment not in Fragment manager anymore", e)
        }
    }

    /**
     * Unlike updateList, nothing is caught here, so an exception from notifyDataSetChanged reaches
     * the caller.
     */
    fun clear() {
        sessionPages.clear()
        notifyDataSetChanged()
    }

    /**
     * Returning POSITION_NONE for every object makes notifyDataSetChanged recreate all fragments,
     * so each page gets fresh data and the current search and filter.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    companion object {
        protected val TAG = SessionsViewPagerAdapter::class.simpleName!!

        @JvmField
        val stringData: ByteArray = byteArrayOf()

        @JvmField
        val stringKey: Int = 185

        private var classNameData: ByteArray = byteArrayOf()

        @JvmField
        val checkSeed: Int = 51

        private var cipherKeys: IntArray? = null

        /**
         * The keys must be set before decryptString runs, because it uses keys!! and would throw
         * on null.
         */
        init {
            initCipherKeys()
        }

        /**
         * Decrypts data two ints at a time: each pair holds four 16-bit chars that form a 32-bit
         * left half and a 32-bit right half. The pair goes through 16 keyed rounds and is written
         * back as four chars. Only the first length chars become the String put in out[0].
         */
        private fun decryptString(length: Int, data: IntArray, out: Array<Any?>) {
            val block = CipherState()
            val chars = CharArray(4)
            val result = CharArray(data.size shl 1)
            var keys = cipherKeys
            if (keys != null) {
                val size = keys.size
                val decoded = IntArray(size)
                for (index in 0 until size) {
                    // The stored keys are masked; XOR with the fixed constant, truncated to int,
                    // unmasks each one before use.
                    decoded[index] = (keys[index].toLong() xor 0x37b0d591347c54c2L).toInt()
                }
                keys = decoded
            }
            // A copy is used because CipherState.updateKeys changes the round keys before and
            // after each block.
            val roundKeys = keys!!.clone()
            block.index = 0
            // block.index advances by 2, so data must have an even size; result grows by four
            // chars for each pair.
            while (block.index < data.size) {
                chars[0] = (data[block.index] shr 16).toChar()
                chars[1] = data[block.index].toChar()
                chars[2] = (data[block.index + 1] shr 16).toChar()
                chars[3] = data[block.index + 1].toChar()
                block.left = (chars[0].code shl 16) + chars[1].code
                block.right = (chars[2].code shl 16) + chars[3].code
                CipherState.updateKeys(roundKeys)
                // Each round XORs the left half with its round key, mixes it into the right half
                // through roundFunction, and then swaps the halves.
                for (round in 0 until 16) {
                    block.left = block.left xor roundKeys[round]
                    block.right = CipherState.roundFunction(block.left) xor block.right
                    val swap = block.left
                    block.left = block.right
                    block.right = swap
                }
                // This swap undoes the final round's swap; keys 16 and 17 are then XORed into the
                // halves, so roundKeys needs at least 18 entries.
                val swap = block.left
                block.left = block.right
                block.right = swap
                block.right = block.right xor roundKeys[16]
                block.left = block.left xor roundKeys[17]
                val finalLeft = block.left
                val finalRight = block.right
                chars[0] = (block.left ushr 16).toChar()
                chars[1] = block.left.toChar()
                chars[2] = (block.right ushr 16).toChar()
                chars[3] = block.right.toChar()
                CipherState.updateKeys(roundKeys)
                result[block.index shl 1] = chars[0]
                result[(block.index shl 1) + 1] = chars[1]
                result[(block.index shl 1) + 2] = chars[2]
                result[(block.index shl 1) + 3] = chars[3]
                block.index += 2
            }
            // length may be shorter than the decoded buffer, which drops the trailing padding
            // chars.
            out[0] = String(result, 0, length)
        }

        /**
         * Builds length = 31 - lengthSeed bytes. The first byte is start + 65, and each next byte
         * is the previous byte plus stringData[index] + 2, with index starting at 49 - offset and
         * moving forward before each read. For example, start 0 gives 65, and a table byte of 3
         * then gives 70.
         */
        private fun decodeName(start: Int, offset: Byte, lengthSeed: Int): String {
            var index = 49 - offset
            val length = 31 - lengthSeed
            val data = stringData
            var value = start + 65
            val bytes = ByteArray(length)
            var position: Int
            if (data == null) {
                value = index + length + 2
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                index++
                if (++position == length) {
                    // The hibyte constructor with 0 maps each byte, taken as unsigned, directly to
                    // a char.
                    return java.lang.String(bytes, 0).toString()
                }
                value = value + data[index] + 2
            }
        }

        @JvmStatic
        fun initCipherKeys() {
            cipherKeys = intArrayOf()
        }

        /**
         * Works like decodeName but reads classNameData. The length is lengthSeed * 2 + 16, so a
         * lengthSeed of 3 gives 22 bytes. The reads start at 19 - seed * 15, and the first byte is
         * 106 - start.
         */
        private fun decodeClassName(seed: Short, lengthSeed: Int, start: Int, out: Array<Any?>) {
            var index = 18 - seed * 15
            var value = 106 - start
            val length = lengthSeed * 2 + 16
            val data = classNameData
            val bytes = ByteArray(length)
            var position: Int
            if (data == null) {
                position = 0
                value = length + value + 2
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                val step = data[index]
                position = next
                value = value + step + 2
            }
        }
    }
}
