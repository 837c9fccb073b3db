/*
 * Captures the full List<Map<String, Any?>> type so Jackson can decode into it.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class MapListTypeReference : TypeReference<List<Map<String, Any?>>>()
