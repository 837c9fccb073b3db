/*
 * Carries Boolean as a Jackson TypeReference, keeping the type argument at run time.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class BooleanTypeReference : TypeReference<Boolean>()
