/*
 * Holds three preset AlignValues sets, where small matches medium except its last value, plus a
 * static local defaulting to LocalConfigDefaults.DEFAULT.
 */
package o

object LayoutDefaults {

    @JvmStatic
    val large = AlignValues(
        0.16f,
        0.24f,
        0.08f,
        0.24f
    )

    @JvmStatic
    val medium = AlignValues(
        0.08f,
        0.12f,
        0.04f,
        0.12f
    )

    @JvmStatic
    val small = AlignValues(
        0.08f,
        0.12f,
        0.04f,
        0.1f
    )

    @JvmStatic
    val localConfig: ProvidableLocal<LocalConfig> = StaticLocal<LocalConfig> {
        LocalConfigDefaults.DEFAULT as LocalConfig
    }
}
