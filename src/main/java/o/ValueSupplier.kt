/*
 * Single-method interface that supplies a value on demand, possibly null.
 */
package o

interface ValueSupplier  {

    fun get(): Any?
}
