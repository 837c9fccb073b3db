/*
 * Checks a value read through holder.findIgnoreUnknownProperties and, only when it is null, sends
 * text that the fragment's trHelper looks up from e.
 */
package com.prirero.android.spotmanmenu

import androidx.compose.material.SnackbarDuration
import o.KotlinNothingValueException
import o.r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU
import o.r8lambdakDuLHRXinbwJP1IzaPb17C6bsPQ
import o.registerIfAbsentlambda_0
import o.resetOverride

/**
 * Shows a short snackbar with the translated message when none is currently shown.
 */
class ShowSnackbarAction(private val holder: resetOverride, private val fragment: SpotManMenuComposeFragment, private val e: KotlinNothingValueException) {
    suspend operator fun invoke() {
        // The nullable cast lets a null result through, while a value of another type throws
        // ClassCastException.
        if ((holder.findIgnoreUnknownProperties.effectTypeIsVoIP as r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU)
                .native_onBookmarkMouseUpEvent() as r8lambdakDuLHRXinbwJP1IzaPb17C6bsPQ? == null) {
            // The second argument stays null; e must be a registerIfAbsentlambda_0 or this cast
            // throws.
            holder.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory(
                fragment.trHelper.native_onBookmarkMouseUpEvent((e as registerIfAbsentlambda_0).ProtoBufTypeBuilder),
                null,
                SnackbarDuration.Short
            )
        }
    }
}
