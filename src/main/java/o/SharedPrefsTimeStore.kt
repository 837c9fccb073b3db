/*
 * Persists three longs in SharedPreferences, each under its own key: a cached current time, an
 * elapsed time and an offset. A key that was never written reads as 0. Setters write through
 * apply(), so a new value is readable at once while the disk write happens later. WidgetGroup, a
 * nested holder of constraint-chain fields, does not use the store.
 */
package o

import android.content.SharedPreferences
import androidx.constraintlayout.core.widgets.ConstraintWidget
import java.util.ArrayList

class SharedPrefsTimeStore(private val sharedPreferences: SharedPreferences) : TimeStore {

    override fun getCurrentTime(): Long {
        // A missing key reads as 0, so callers cannot tell an unset value from a stored zero.
        return sharedPreferences.getLong(CACHED_CURRENT_TIME_KEY, 0)
    }

    override fun setCurrentTime(value: Long) {
        // apply() updates the in-memory values now and writes to disk asynchronously, without
        // reporting failure.
        sharedPreferences.edit().putLong(CACHED_CURRENT_TIME_KEY, value).apply()
    }

    override fun getElapsedTime(): Long {
        return sharedPreferences.getLong(CACHED_ELAPSED_TIME_KEY, 0)
    }

    override fun setElapsedTime(value: Long) {
        sharedPreferences.edit().putLong(CACHED_ELAPSED_TIME_KEY, value).apply()
    }

    override fun getCurrentOffset(): Long {
        return sharedPreferences.getLong(CACHED_OFFSET_KEY, 0)
    }

    override fun setCurrentOffset(value: Long) {
        sharedPreferences.edit().putLong(CACHED_OFFSET_KEY, value).apply()
    }

    override fun clear() {
        // Removes every key in this preferences file, not only the three below, so any other data
        // kept in the same file is lost too.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Mutable holder with public fields whose no-argument constructor is private, so outside code
     * can only build it through the three-argument constructor.
     */
    class WidgetGroup private constructor() {
        @JvmField var measured: Boolean = false
        @JvmField var firstWidget: ConstraintWidget? = null
        @JvmField var lastWidget: ConstraintWidget? = null
        @JvmField var startWidget: ConstraintWidget? = null
        @JvmField var hasWeights: Boolean = false
        @JvmField var hasRatio: Boolean = false
        @JvmField var widgetCount: Int = 0
        @JvmField var widgets: ArrayList<ConstraintWidget>? = null
        @JvmField var firstVisibleWidget: ConstraintWidget? = null
        @JvmField var lastVisibleWidget: ConstraintWidget? = null
        @JvmField var totalSize: Int = 0
        @JvmField var visibleCount: Int = 0
        @JvmField var matchCount: Int = 0
        @JvmField var margin: Int = 0
        @JvmField var optimizable: Boolean = false
        @JvmField var endWidget: ConstraintWidget? = null
        @JvmField var totalWeight: Float = 0f
        @JvmField var owner: ConstraintWidget? = null
        @JvmField var direction: Int = 0
        @JvmField var reversed: Boolean = false

        constructor(owner: ConstraintWidget?, direction: Int, reversed: Boolean) : this() {
            totalWeight = 0.0f
            this.owner = owner
            this.direction = direction
            this.reversed = reversed
        }
    }

    private companion object {
        const val CACHED_CURRENT_TIME_KEY = "com.lyft.kronos.cached_current_time"
        const val CACHED_ELAPSED_TIME_KEY = "com.lyft.kronos.cached_elapsed_time"
        const val CACHED_OFFSET_KEY = "com.lyft.kronos.cached_offset"
    }
}
