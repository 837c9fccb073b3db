/*
 * Concrete subclass that captures the list-of-string-keyed-maps type for Jackson conversion.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class ParticipantsTypeReference : TypeReference<List<Map<String, Any?>>>()
