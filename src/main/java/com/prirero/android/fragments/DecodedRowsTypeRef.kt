/*
 * Jackson type token that carries the generic type List<Map<String, Any>>.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class DecodedRowsTypeRef : TypeReference<List<Map<String, Any>>>()
