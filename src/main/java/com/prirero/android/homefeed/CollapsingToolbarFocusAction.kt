/*
 * When invoked, it sets the callback's isFocused to true, and repeated calls leave it true.
 */
package com.prirero.android.homefeed

import shared.TextFieldFocusCallback

internal class CollapsingToolbarFocusAction(
    private val callback: TextFieldFocusCallback
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        callback.isFocused = true
    }
}
