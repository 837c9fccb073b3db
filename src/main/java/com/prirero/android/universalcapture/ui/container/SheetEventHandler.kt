/*
 * Turns a plain callback into an event handler that ignores the event itself.
 */
package com.prirero.android.universalcapture.ui.container

import o.Event

private class SheetEventHandler(
    private val callback: () -> Unit
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        callback()
    }
}
