/*
 * Jackson type token that keeps the generic Map<String, Any?> type through erasure.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class BrandingMapType : TypeReference<Map<String, Any?>>()
