/*
 * Tests an entry by comparing its value with the stored value using ==, so null matches only null.
 */
package o

class ValueMatchPredicate(private val value: Any?) : (JsValue.Entry<*>) -> Boolean {

    override fun invoke(entry: JsValue.Entry<*>): Boolean {
        return entry.value == value
    }
}
