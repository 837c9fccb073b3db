/*
 * Sends a GET request for a path, ignores the response, and hands any Exception to
 * getValue.effectTypeIsVoIP instead of rethrowing.
 */
package com.prirero.android.fragments

import o.getValue
import o.registerSelectClause2

internal suspend fun registerSelectClause2.requestGet(path: String, headerValues: Map<String, String>, authenticated: Boolean) {
    try {
        BuiltInFictitiousFunctionClassFactory("GET", path, headerValues = headerValues, authenticated = authenticated)
    } catch (e: Exception) {
        getValue.effectTypeIsVoIP(e)
    }
}
