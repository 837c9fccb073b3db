/*
 * Jackson type token that lets convertValue turn a menu row into a Map<String, Any?>.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

internal class MenuItemMapTypeReference : TypeReference<Map<String, Any?>>()
