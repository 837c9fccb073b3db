/*
 * Shows one centered line of text in a column, with a translated caption chosen by the check-in
 * button type and the session's primary-content color.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prirero.android.attendancescanner.ui.CheckInButtonType
import o.TrHelper

/**
 * Implements a composable function type with a ColumnScope receiver, so an instance can be passed
 * wherever column content is expected.
 */
internal class CheckInLabel(
    private val buttonType: CheckInButtonType,
    private val trHelper: TrHelper,
    private val localColors: SessionAttendanceColors
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override operator fun invoke(columnScope: ColumnScope) {
        // This when has no else branch, so it must cover every button type, and a new type needs
        // its own caption key here.
        val title = when (buttonType) {
            CheckInButtonType.CheckIn -> trHelper.translate("attendance_nav.check_in_attendee")
            CheckInButtonType.WalkIn -> trHelper.translate("attendance_nav.register_and_check_in")
        }
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 4.dp),
            color = localColors.onEventPrimary,
            textAlign = TextAlign.Center
        )
    }
}
