/*
 * Jackson type token describing a list of maps with string keys and nullable values.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class LoadListTypeReference : TypeReference<List<Map<String, Any?>>>()
