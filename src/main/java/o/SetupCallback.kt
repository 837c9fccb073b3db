/*
 * Keeps an optional SetupState.Info handler; it stays null with the no-argument constructor.
 */
package o

import kotlin.Unit

abstract class SetupCallback {
    private var onInfo: ((SetupState.Info) -> Unit)? = null

    constructor()

    constructor(info: (SetupState.Info) -> Unit) {
        onInfo = info
    }
}
