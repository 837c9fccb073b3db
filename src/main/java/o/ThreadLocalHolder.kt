package o

import java.util.concurrent.atomic.AtomicReference

internal class ThreadLocalHolder<T> {
  private val state = AtomicReference(ThreadValuesFactory.createEmpty<T>())
  // use with synchronized()
  private val lock = Any()
  fun get(): T? {
    val state = state.get()
    // the current thread is resolved reflectively through encoded names
    val currentThread: Thread
    try {
      val b = (table!![15] - 1).toByte()
      val b1 = table!![15]
      val classNameOut = arrayOfNulls<Any>(1)
      decode(b.toShort(), b1, b1.toShort(), classNameOut)
      val threadClass = Class.forName(classNameOut[0] as String)
      val b2 = table!![15]
      val b3 = (b2 - 1).toByte()
      val methodNameOut = arrayOfNulls<Any>(1)
      decode(b2.toShort(), b3, b3.toShort(), methodNameOut)
      val methodName = methodNameOut[0] as String
      currentThread = threadClass.getMethod(methodName).invoke(null) as Thread
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    val index = state.indexOf(currentThread.id)
    return if (index >= 0) state.values[index] as? T
    else null
  }
  fun set(value: T) {
    // the current thread is resolved reflectively through encoded names
    val currentThread: Thread
    try {
      val b = table!![15]
      val b1 = table!![15]
      val classNameOut = arrayOfNulls<Any>(1)
      decode((b - 1).toByte().toShort(), b1, b1.toShort(), classNameOut)
      val threadClass = Class.forName(classNameOut[0] as String)
      val b2 = table!![15]
      val b3 = (b2 - 1).toByte()
      val methodNameOut = arrayOfNulls<Any>(1)
      decode(b2.toShort(), b3, b3.toShort(), methodNameOut)
      currentThread = threadClass.getMethod(methodNameOut[0] as String).invoke(null) as Thread
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
    val tid = currentThread.id
    synchronized(lock) {
      val state = state.get()
      // if we already have a value for the current thread, replace it in place
      var found = false
      val idx = state.indexOf(tid)
      if (idx >= 0) {
        state.values[idx] = value
        found = true
      }
      if (!found) {
        // otherwise publish a copy that also holds the current thread's value
        this.state.set(state.withValue(tid, value))
      }
    }
  }

  companion object {
    private var table: ByteArray? = byteArrayOf()

    @JvmField
    val SEED = 77

    private fun decode(s: Short, b: Byte, s1: Short, out: Array<Any?>) {
      val length = b * 3 + 13
      var value = s1 * 7 + 99
      var index = 15 - s * 12
      val source = table
      val bytes = ByteArray(length)
      val last = length - 1
      var position = 0
      if (source == null) {
        value = index + value + 2
      }
      while (true) {
        bytes[position] = value.toByte()
        if (position == last) {
          // each byte becomes one char with a zero high byte
          out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
          return
        }
        position++
        index++
        value = value + source!![index] + 2
      }
    }
  }
}
