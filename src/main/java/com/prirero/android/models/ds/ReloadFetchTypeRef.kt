/*
 * Jackson type reference to Any, used by reloadFetchFlow when converting fetched results.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

internal class ReloadFetchTypeRef: TypeReference<Any>() {}
