/*
 * Declares a Jackson type reference to Any, used when decoding observed cached JSON.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

internal class ReloadCachedTypeRef : TypeReference<Any>()
