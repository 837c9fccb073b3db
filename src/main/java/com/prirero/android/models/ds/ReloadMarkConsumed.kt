/*
 * Turns markConsumed into a suspend callback that ignores the value it is given.
 */
package com.prirero.android.models.ds

internal fun SourceLoader.reloadMarkConsumed(): suspend (Any?) -> Unit {
    return {  markConsumed() }
}
