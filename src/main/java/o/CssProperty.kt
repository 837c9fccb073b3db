/*
 * Holds a nullable CSS key and value, with a readable toString.
 */
package o

class CssProperty internal constructor() {
    @JvmField
    var key: String? = null

    @JvmField
    var value: String? = null

    override fun toString(): String {
        return "CssProperty{key='$key', value='$value'}"
    }
}
