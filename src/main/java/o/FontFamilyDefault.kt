/*
 * Defines an InvalidationResult subclass whose only behavior is reporting "FontFamily.Default"
 * from toString.
 */
package o

class FontFamilyDefault : InvalidationResult() {
    override fun toString(): String {
        return "FontFamily.Default"
    }
}
