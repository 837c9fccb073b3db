/*
 * Value holder whose equality compares fragment and name with equals but the data source by
 * identity. hashCode combines the same three fields, using 0 for a null name.
 */
package o

import coil.decode.DataSource

/**
 * A [PrimaryItem] holding a [FragmentPause], an optional name and a [DataSource].
 */
internal class SourceItem(
    val fragment: FragmentPause,
    private val name: String?,
    val source: DataSource,
) : PrimaryItem() {

    override fun equals(other: Any?) = this === other || other is SourceItem && fragment == other.fragment &&
            name == other.name &&
            source === other.source

    override fun hashCode(): Int {
        var result = fragment.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        return result
    }

}
