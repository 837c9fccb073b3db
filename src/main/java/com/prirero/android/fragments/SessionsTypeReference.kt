/*
 * Captures the generic list-of-maps type so Jackson can deserialize into it.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class SessionsTypeReference : TypeReference<List<Map<String, Any>>>()
