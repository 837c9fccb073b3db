/*
 * Draws the signed-in person's header from the shared event once that event is initialised.
 * Colours come from the menu's theme node or, in any contrast appearance, from the contrast
 * palette.
 */
package com.prirero.android.spotmanmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.fasterxml.jackson.databind.node.MissingNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import o.DatadogUserInfoProvider

/**
 * The signed-in person above the side menu's rows: photo and name, on the menu's profile theme
 * ([nav]). [avatarCacheKey] names the photo in the image cache, so a fresh key loads it again.
 */
@Composable
fun ProfileHeader(nav: ObjectNode?, avatarCacheKey: String, contrastModeHelper: ContrastModeHelper) {
    val repository = DatadogUserInfoProvider.deserializer
    // Draws nothing until the event is initialised, because the photo and name below read the
    // event's fields.
    if (!repository.isEventInitialized) return
    val event = repository.event
    // A null theme becomes a MissingNode, so the Themer lookups below always receive a node.
    val theme = nav ?: MissingNode.getInstance()
    // Every appearance except Default counts as contrast and switches both the background and the
    // text colour.
    val contrast = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (contrast) Color(contrastModeHelper.colorOr(ContrastModeColor.Background2))
                else Color(Themer.colorFromNode("", theme, null))
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The photo is requested by the event's pid as "<pid>-photo/photo", cropped to a circle
        // and drawn 60 dp wide.
        Image(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data("${event.pid}-photo/photo")
                    .memoryCacheKey(avatarCacheKey)
                    .transformations(CircleCropTransformation())
                    .build()
            ),
            contentDescription = null,
            modifier = Modifier.size(60.dp)
        )
        // The first and last names are joined by a space. The colour comes from the theme's
        // "title" node, and Foreground1 is passed only in contrast mode.
        Text(
            text = "${event.userFirstName} ${event.userLastName}",
            modifier = Modifier.padding(start = 16.dp),
            fontWeight = FontWeight.Bold,
            color = Color(Themer.fontColor(Themer.resolvedNode("title", theme), if (contrast) ContrastModeColor.Foreground1 else null))
        )
    }
}
