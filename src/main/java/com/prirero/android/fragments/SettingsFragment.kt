/*
 * Shows the app settings screen from an XML preference resource, sets the action bar title through
 * the translation helper, and paints the fragment's view white. When the event manifest has an
 * "event-lock" entry, onCreatePreferences looks up the lock-code preference by a key that
 * decodeString builds at runtime, then gives it a translated title and summary.
 * onDisplayPreferenceDialog then shows that preference's own dialog fragment instead of the
 * default dialog. decodeString depends on decodeKey, which the companion's init block sets before
 * any call.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.prirero.android.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.lock.event.edit.EditLockCodePreference
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.TrHelper

/**
 * This is the settings fragment.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Read once at construction; only its "event-lock" entry is consulted, to decide whether the
     * lock-code preference is configured.
     */
    private val eventManifest = DatadogUserInfoProvider.deserializer.event.manifest

    /**
     * @return The translation helper
     */
    internal val trHelper: TrHelper = TrHelper.getInstance()

    /**
     * Set only when the "event-lock" entry exists; it stays null otherwise.
     */
    private var editLockCodePreference: EditLockCodePreference? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu is not called, so the title would not be reapplied
        // when the menu is rebuilt.
        setHasOptionsMenu(true)
        setActionBarTitle(trHelper)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
        // Must run after the XML is added, since the lookup by key needs the inflated preferences.
        loadEditLockCodePreferenceIfNecessary()
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is EditLockCodePreference) {
            val fragment = preference.dialog
            // Skips showing when the dialog is already attached, so a repeated click does not add
            // a second copy under the same tag.
            if (!fragment.isAdded) {
                fragment.setTargetFragment(this, 0)
                fragment.show(parentFragmentManager, "event_lock_settings")
            }
        } else {
            // Every other preference type uses the library's default dialog handling.
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setActionBarTitle(trHelper)
    }

    /**
     * Throws if the fragment is detached or the host is not a PrireRoActivity; the title is
     * silently skipped when there is no support action bar.
     */
    private fun setActionBarTitle(trHelper: TrHelper) {
        (activity!! as PrireRoActivity).supportActionBar?.setTitle(trHelper.translate("section_title.app_settings"))
    }

    private fun loadEditLockCodePreferenceIfNecessary() {
        if (eventManifest["event-lock"] != null) {
            // One-slot out parameter: decodeString writes its string into index 0.
            val decoded = arrayOfNulls<Any>(1)
            decodeString(41886 - ExpandableListView.getPackedPositionChild(0L), charArrayOf(), decoded)
            val editLockCodeKey = (decoded[0] as String).intern()
            // The cast throws if the key names no preference or a preference of another type.
            editLockCodePreference = findPreference<Preference>(editLockCodeKey) as EditLockCodePreference
            with(editLockCodePreference!!) {
                setTitle(trHelper.translate("event_lock.settings.title"))
                setSummary(trHelper.translate("event_lock.settings.subtitle"))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after the view is created, so the view is normally present here;
        // the !! throws otherwise.
        view!!.setBackgroundColor(Color.WHITE)
    }

    /**
     * Companion object. To be used as a static object.
     */
    companion object {
        const val TAG = "SettingsFragment"

        private val methodNameBytes = byteArrayOf()
        private var decodeKey = 0L

        init {
            // decodeKey must be set before decodeString runs, and this block does that when the
            // companion is first loaded.
            initDecodeKey()
        }

        internal fun initDecodeKey() {
            decodeKey = 3374718596797318877L
        }

        // Decodes an encoded string through runtime-loaded helper methods and stores it in result[0].
        private fun decodeString(seed: Int, encoded: CharArray, result: Array<Any?>) {
            // state carries the seed and the running index; the reflected helpers receive it as
            // both object arguments.
            val state = DecodeState()
            state.seed = seed.toLong()
            val length = encoded.size
            val values = LongArray(length)
            state.index = 0
            // The loop never increments state.index itself, so the second reflected call in each
            // iteration must advance it or the loop never ends.
            while (state.index < encoded.size) {
                val position = state.index
                val ch = encoded[state.index]
                val zero: Byte = 0
                val minusOne = (zero - 1).toByte()
                val value = try {
                    val decoderClass = ClassResolver.resolve(
                        TextUtils.indexOf("", "", 0, 0) + 68,
                        (android.os.Process.getGidForName("") + 1).toChar(),
                        View.MeasureSpec.getSize(0) + 3
                    ) as Class<*>
                    decoderClass.getMethod(
                        methodName(zero, minusOne.toInt(), (-minusOne).toByte().toInt()),
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                    ).invoke(null, ch.code, state, state) as Long
                } catch (e: Throwable) {
                    // Reflection wraps a helper's exception in InvocationTargetException;
                    // rethrowing the cause surfaces the helper's own exception.
                    throw e.cause ?: e
                }
                // The helper's Long result is XORed with decodeKey and a fixed mask before it is
                // stored.
                values[position] = value xor (decodeKey xor 0x3c25a388b35eb7d3L)
                try {
                    (ClassResolver.resolve(
                        372 - View.MeasureSpec.getMode(0),
                        ((ViewConfiguration.getScrollBarSize() shr 8) + 7255).toChar(),
                        3 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                    ) as Class<*>).getMethod(
                        methodName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                        Any::class.java, Any::class.java
                    ).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.index = 0
            while (state.index < encoded.size) {
                // Each stored Long is truncated to its low 16 bits to form one output char.
                chars[state.index] = values[state.index].toInt().toChar()
                try {
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    (ClassResolver.resolve(
                        View.combineMeasuredStates(0, 0) + 372,
                        (7255 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                        TextUtils.indexOf("", '0') + 4
                    ) as Class<*>).getMethod(
                        methodName(zero, minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                        Any::class.java, Any::class.java
                    ).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Each input character yields one output character, so the string has the encoded
            // array's length.
            result[0] = String(chars)
        }

        // Builds a helper method name from methodNameBytes.
        private fun methodName(lengthSeed: Byte, offset: Int, base: Int): String {
            // The name has 1 - 4*lengthSeed bytes; after the first byte, each byte adds the next
            // methodNameBytes entry to the previous value, reading from index offset+5 onward.
            val length = 1 - lengthSeed * 4
            var sourceIndex = offset + 4
            var value = 113 - base
            val source = methodNameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                sourceIndex++
                val next = position + 1
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name length equals the
                    // byte count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += source[sourceIndex]
                position = next
            }
        }
    }
}
