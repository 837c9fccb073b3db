/*
 * Supplies an executor backed by one worker thread and wrapped in ExecutorWrapper. Also holds an
 * encoder that writes unit-typed packed values into a Parcel.
 */
package app

import android.os.Parcel

import java.util.concurrent.Executor
import java.util.concurrent.Executors

class SingleThreadExecutorFactory : Binding.Factory<Executor> {

    override fun get(): Executor {
        // Each get call builds a new executor, so two calls give two separate worker threads.
        val initialExecutor = Executors.newSingleThreadExecutor()

        return ExecutorWrapper(initialExecutor) as Executor
    }

    class ParcelEncoder {
        @JvmField
        var parcel: Parcel = Parcel.obtain()

        /**
         * Writes the unit type of [value] as a byte (0, 1 or 2), followed by the float value
         * unless the type is unspecified.
         */
        fun encode(value: Long) {
            val type = UnitValues.type(value)
            // Primary maps to 1 and secondary to 2. Unspecified and any other type map to 0. For
            // example, a primary value writes 1 and then its float.
            val typeCode = if (!UnitType.same(type, UnitType.unspecified())) {
                if (UnitType.same(type, UnitType.primary())) {
                    1
                } else if (UnitType.same(type, UnitType.secondary())) {
                    2
                } else {
                    0
                }
            } else {
                0
            }
            parcel.writeByte(typeCode.toByte())
            val currentType = UnitValues.type(value)
            // Only an unspecified value leaves out the float after the type code.
            if (!UnitType.same(currentType, UnitType.unspecified())) {
                parcel.writeFloat(UnitValues.value(value))
            }
        }

        companion object {
            internal val instance = SingleThreadExecutorFactory()
        }
    }
}
