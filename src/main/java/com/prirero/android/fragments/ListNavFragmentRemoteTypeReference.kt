/*
 * Type token for reading JSON as a list of string-keyed maps with nullable values.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class ListNavFragmentRemoteTypeReference : TypeReference<List<Map<String, Any?>>>()
