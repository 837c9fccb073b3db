/*
 * Holds an optional url; equality and hashing use only it, and a null url hashes to 0.
 */
package o

data class TranslationUiState(
    val url: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TranslationUiState) return false

        if (url != other.url) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }
}
