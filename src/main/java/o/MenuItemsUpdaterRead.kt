package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Type token that lets Jackson's convertValue produce a string-keyed map despite generic erasure.
 */
internal class MenuItemsUpdaterRead : TypeReference<Map<String, Any?>>()
