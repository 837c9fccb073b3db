/*
 * Type token letting Jackson deserialize JSON into a list of maps with nullable values.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class ListNavFragmentAudioTypeReference : TypeReference<List<Map<String, Any?>>>()
