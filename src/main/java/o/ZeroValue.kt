/*
 * Maps every input, null included, to 0.
 */
package o

object ZeroValue : Function1<Any?, Int> {

    override fun invoke(value: Any?): Int {
        return 0
    }

}
