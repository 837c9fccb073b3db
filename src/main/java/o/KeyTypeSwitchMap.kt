package o

import androidx.paging.DataSource

/**
 * Maps each [DataSource.KeyType] to the case number used when switching over it.
 */
class KeyTypeSwitchMap {
    companion object {
        @JvmField
        val `$SwitchMap$androidx$paging$DataSource$KeyType`: IntArray =
            IntArray(DataSource.KeyType.values().size).apply {
                this[DataSource.KeyType.POSITIONAL.ordinal] = 1
                this[DataSource.KeyType.PAGE_KEYED.ordinal] = 2
                this[DataSource.KeyType.ITEM_KEYED.ordinal] = 3
            }
    }
}
