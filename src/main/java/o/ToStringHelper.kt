/*
 * Each add appends a holder after tail and moves tail there. toString then walks from the empty
 * head sentinel, so entries print in insertion order.
 */
package o

import java.util.Arrays

/* ktlint-disable */
/**
 * Builds a string of the form `className{name=value, ...}` from a linked
 * chain of [ValueHolder]s.
 */
class ToStringHelper internal constructor(private val className: String?) {
    private val head: ValueHolder = ValueHolder()
    /**
     * This points at the last holder appended and starts at head.
     */
    var tail: ValueHolder = head

    open class ValueHolder {
        var next: ValueHolder? = null
        var value: Any? = null
        internal var name: String? = null
    }

    internal class IntHolder : ValueHolder()

    /**
     * The int is stored already converted to its decimal string, so toString prints it like any
     * other value.
     */
    fun add(name: String?, value: Int): ToStringHelper {
        val valueString = value.toString()
        val holder: IntHolder = IntHolder()
        tail.next = holder
        tail = holder
        holder.value = valueString
        holder.name = name
        return this
    }

    /**
     * Null values are kept and print as null.
     */
    fun add(name: String?, value: Any?): ToStringHelper {
        val holder = ValueHolder()
        tail.next = holder
        tail = holder
        holder.value = value
        holder.name = name
        return this
    }

    override fun toString(): String {
            val builder = StringBuilder(32)
            builder.append(className)
            .append('{')
            // The separator is empty before the first entry so no leading comma appears; for
            // example, adding a=1 and then b=null gives Name{a=1, b=null}.
            var separator = ""
        var holder: ValueHolder? = head.next
            while (holder != null) {
                val value = holder.value
                builder.append(separator)
                // When the name is null, only the value is printed, with no key or equals sign.
                if (holder.name != null) {
                    builder.append(holder.name)
                        .append('=')
                }
            // Arrays are printed by their contents, without the outer brackets of the wrapper array
            if (value != null && value.javaClass.isArray) {
                // Wrapping in a one-element array lets deepToString handle primitive and nested
                // arrays; for example, intArrayOf(1, 2) gives [[1, 2]], and taking index 1 to
                // length-1 keeps [1, 2].
                val objectToString = Arrays.deepToString(arrayOf(value))
                builder.append(objectToString, 1, objectToString.length - 1)
            } else {
                builder.append(value)
            }

                separator = ", "
            holder = holder.next
            }
            // With no entries the result is className{}, and a null className prints as null.
            return builder.append('}').toString()
    }
}
