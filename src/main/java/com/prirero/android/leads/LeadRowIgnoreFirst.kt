/*
 * A (String) -> Unit that discards its argument and does nothing.
 */
package com.prirero.android.leads

internal object LeadRowIgnoreFirst : (String) -> Unit {

    override fun invoke(ignored: String): Unit {}
}
