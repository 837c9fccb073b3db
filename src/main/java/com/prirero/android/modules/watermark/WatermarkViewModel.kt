/*
 * Decides the watermark state for an event: it is visible only for test events whose user email
 * lacks the fixed suffix, and gone otherwise.
 */
package com.prirero.android.modules.watermark

import com.prirero.android.domain.data.model.PrireRoEvent

internal class WatermarkViewModel(
        private val event: PrireRoEvent
) {
    private val emailSuffix = "@vendor.example"

    fun watermarkState(): WatermarkState {
        return if (event.isTestEvent && !event.userEmail.endsWith(emailSuffix)) {
            WatermarkState.VISIBLE
        } else {
            WatermarkState.GONE
        }
    }

   enum class WatermarkState {
        VISIBLE,
        GONE
    }
}
