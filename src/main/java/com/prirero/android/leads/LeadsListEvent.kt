/*
 * Each list event gets a fresh random UUID as its id when created, so repeated events of one kind
 * can be told apart.
 */
package com.prirero.android.leads

import java.util.UUID

sealed class LeadsListEvent(val id: String) {
    class RefreshLeads : LeadsListEvent(UUID.randomUUID().toString())

    class DismissSearch : LeadsListEvent(UUID.randomUUID().toString())
}
