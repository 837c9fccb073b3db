/*
 * Jackson type reference to Any, used by reloadOnError when parsing cached JSON.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference

internal class ReloadOnErrorTypeRef: TypeReference<Any>() {}
