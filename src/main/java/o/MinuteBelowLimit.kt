/*
 * Predicate true for minutes up to 59, so minute-label generation stops at the hour.
 */
package o

object MinuteBelowLimit: (Int) -> Boolean {
    override fun invoke(minute: Int): Boolean {
        return minute < 60
    }
}
