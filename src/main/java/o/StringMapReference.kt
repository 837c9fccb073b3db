/*
 * Jackson type token for a map from strings to strings that keeps both generic types.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class StringMapReference : TypeReference<Map<String, String>>()
