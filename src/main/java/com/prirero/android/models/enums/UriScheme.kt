package com.prirero.android.models.enums

/**
 * The scheme a URL starts with: a file, a web address, none (a path relative to the event's node),
 * or any other.
 */
enum class UriScheme(private val scheme: String) {
    FILE("file"),
    HTTP("http"),
    HTTPS("https"),
    OTHER(""),
    UNDEFINED("");

    companion object {
        @JvmStatic
        fun fromUriString(url: String?): UriScheme {
            val scheme = Regex("^([a-zA-Z][a-zA-Z0-9+.-]*):").find(url.orEmpty())?.groupValues?.get(1)
                ?: return UNDEFINED
            return values().firstOrNull { it.scheme.isNotEmpty() && it.scheme.equals(scheme, ignoreCase = true) } ?: OTHER
        }
    }
}
