/*
 * Pairs a resource entry type with optional numeric fields, which default to -1, and a mutable
 * list of entries.
 */
package o

class ResourceRecord(
    val type: ResourceEntry,
    val enabled: Boolean = true,
    title: String = "",
    val start: Long = -1,
    val end: Long = -1,
    val count: Int = -1,
    val extra: Long? = null,
    val size: Long = -1
) {
    val items = mutableListOf<ResourceEntry>()

}
