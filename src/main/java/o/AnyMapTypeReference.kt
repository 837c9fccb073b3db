package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Jackson type token for a string-keyed map
 */
internal class AnyMapTypeReference : TypeReference<Map<String, @JvmWildcard Any>>()
