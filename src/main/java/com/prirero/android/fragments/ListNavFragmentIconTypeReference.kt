/*
 * Jackson type token for a JSON array of objects whose values may be null.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class ListNavFragmentIconTypeReference : TypeReference<List<Map<String, Any?>>>()
