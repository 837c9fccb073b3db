/*
 * Concrete TypeReference for Any, the form ConvertingFlow takes as its target type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ObjectTypeReference : TypeReference<Any>()
