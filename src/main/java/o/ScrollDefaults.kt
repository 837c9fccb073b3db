/*
 * Holds shared scroll defaults built once when the object loads: a thickness from DpConverter and
 * a ScrollSpec, read through static getters.
 */
package o

object ScrollDefaults {

    private val thickness: Float = DpConverter.toDp(4.0f)

    private val spec: ScrollSpec

    init {
        // result is not used
        DpConverter.toDp(8.0f)
        spec = ScrollSpecFactory.create(SpecDefaults.defaultValue(), 0.0f, SpecDefaults.defaultValue(), 0.0f, 10)
    }

    @JvmStatic
    public fun getThickness(): Float {
        return thickness
    }

    @JvmStatic
    public fun getSpec(): ScrollSpec {
        return spec
    }
}
