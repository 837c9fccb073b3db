/*
 * Stores an image element's id, optional script action, ImageConfig and url, and passes the first
 * three to BaseElement. Each accessor returns its stored value and also advances two shared
 * companion counters. equals, hashCode and toString are built from those accessors plus the url
 * field.
 */
package o

import com.prirero.android.models.AppScriptInfo

public class ImageElement(
    private val id: String,
    private val action: AppScriptInfo?,
    private val monitor: ImageConfig,
    private val url: String,
) : BaseElement(id, action, monitor) {

    companion object {
        // Access counters updated by the accessors; the returned values never depend on them.
        private var stateC = 0
        /**
         * Every assignment to either counter is a sum of non-negative values reduced mod 128, so
         * both stay within 0..127.
         */
        private var stateD = 1
    }

    override fun getElementId(): String {
        // Worked example from a fresh start: stateC 0 gives i 23, so stateD becomes 23. Then 23 +
        // 89 = 112 becomes stateC, and the id is returned unchanged.
        val i = stateC + 23
        stateD =
            i % 128
        val i4 = i % 2
        val elementId = id
        val i1 = stateD + 89
        stateC =
            i1 % 128
        return elementId
    }

    override fun getAction(): AppScriptInfo? {
        var i = stateD + 25
        stateC =
            i % 128
        val i4 = i % 2
        val elementAction = action
        i = stateC + 81
        stateD =
            i % 128
        if (i % 2 == 0) {
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val trap = 95 / 0
        }
        return elementAction
    }

    fun getMonitor(): ImageConfig {
        val i = stateC + 15
        stateD =
            i % 128
        val i3 = i % 2
        val config = monitor
        val i1 = stateD + 29
        stateC =
            i1 % 128
        if (i1 % 2 != 0) {
            (null as ImageElement?)!!.hashCode()
        }
        return config
    }

    public fun getUrl(): String {
        val i = stateD + 99
        var i2 = i % 128
        stateC = i2
        val i3 = i % 2
        val imageUrl = url
        i2 = stateD + 119
        stateC =
            i2 % 128
        return imageUrl
    }

    override fun equals(other: Any?): Boolean {
        // A same-reference match returns before any accessor runs, so the counters do not move.
        if (this === other) {
            return true
        }
        // Null and any other type end here and compare unequal.
        if (other !is ImageElement) {
            val i = stateC + 49
            stateD =
                i % 128
            return false
        }
        // Ids are read through the accessor on both objects, so each comparison advances the
        // shared counters twice.
        if (getElementId() != other.getElementId()) {
            return false
        }
        if (getAction() != other.getAction()) {
            val i = stateC + 95
            stateD =
                i % 128
            return i % 2 == 0
        }
        if (getMonitor() != other.getMonitor()) {
            return false
        }
        if (url != other.url) {
            val i = stateC + 77
            stateD =
                i % 128
            if (i % 2 != 0) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        val i = stateC + 3
        stateD =
            i % 128
        val i3 = i % 2
        val result: Int = getElementId().hashCode()
        val actionHash: Int
        if (getAction() == null) {
            actionHash = 0
            val i1 = stateC + 79
            stateD =
                i1 % 128
        } else {
            actionHash = getAction().hashCode()
        }
        // A 31-multiplier chain over id, action, monitor and url in that order, with Int overflow
        // wrapping. If all four hashes are 1, it gives ((31 + 1) * 31 + 1) * 31 + 1 = 30784.
        return ((result * 31 + actionHash) * 31 + getMonitor().hashCode()) * 31 + url.hashCode()
    }

    override fun toString(): String {
        // A null action prints as null, because toString on a nullable Kotlin value yields that
        // text.
        val s = "ImageElement(id=" + getElementId() + ", action=" + getAction().toString() + ", config=" + getMonitor().toString() + ", url=" + url + ')'.toString()
        val i = stateD + 117
        stateC =
            i % 128
        val i3 = i % 2
        return s
    }
}
