/*
 * Sends a GET request through restClient and discards its result; exceptions go to
 * getValue.effectTypeIsVoIP instead of propagating.
 */
package com.prirero.android.fragments

import o.getValue
import o.registerSelectClause2

suspend inline fun sendGetRequest(restClient: registerSelectClause2, url: String, headers: Map<String, String>?, online: Boolean) {
    try {
        restClient.BuiltInFictitiousFunctionClassFactory("GET", url, null, headers, online)
    } catch (ex: Exception) {
        getValue.effectTypeIsVoIP(ex)
    }
}
