/*
 * Jackson type token for List<Map<String, Any>> rows.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

class RowsTypeRef : TypeReference<List<Map<String, Any>>>()
