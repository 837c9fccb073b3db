/*
 * Zero-pads a number to two digits, e.g. 5 becomes "05".
 */
package o

object TwoDigitFormatter: (Int) -> String {
    override fun invoke(min: Int): String {
        return String.format("%02d", min)
    }
}
