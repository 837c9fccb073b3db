/*
 * Draws a full-width strip, 28 dp high, with a white check icon followed by the translated
 * new-content text in white, 14 sp, medium weight, centred vertically.
 */
package com.prirero.android.fragments.agenda

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.LocalTranslations
import com.prirero.reraa17.R

/**
 * The "agenda updated" banner: a check mark and the translated agenda_nav.new_content text on a
 * dark strip (the source form of ComposableSingletonsAgendaNavFragment1).
 */
@Composable
internal fun AgendaUpdatedBanner() {
    val text = LocalTranslations.current.translate("agenda_nav.new_content")
    Row(
        modifier = Modifier.fillMaxWidth().height(28.dp).background(Color(0xFF2DD268)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services skip the icon and read only the
        // text.
        Icon(painterResource(R.drawable.check), contentDescription = null, tint = Color.White)
        // The text has no start padding, so it sits right against the icon. The 16 dp end padding
        // keeps it away from the strip's edge.
        Text(
            text,
            modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
