/*
 * Renders an attendance search screen: a search bar whose text is kept in local Compose state and
 * reported upward through onSearchTextChange, above a body chosen from SearchTabState. SearchTab
 * picks one of four bodies in priority order: a progress indicator, a start-searching prompt, a
 * no-match message (both through MessageBox), or the SearchList table. SearchList lays results out
 * as columns from the display fields, weighted by text length, plus a trailing column whose width
 * is measured from a translated string. Tapping a row hands that person's paxId to onPaxClicked.
 */
package com.prirero.android.attendancescanner.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prirero.android.R
import com.prirero.android.attendancescanner.metadata.MetadataParam
import com.prirero.android.attendancescanner.ui.container.LocalSessionAttendanceColors
import app.LocalTranslations as LocalTrHelper
import kotlin.math.max

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SearchTab(
    searchTabState: SearchTabState?,
    onSearchTextChange: (String) -> Unit,
    onPaxClicked: (String) -> Unit,
) {
    // A null state renders nothing at all, not even the search bar.
    if (searchTabState == null) return
    val trHelper = LocalTrHelper.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The key Unit never changes, so this acts like a plain remember: the typed text survives
    // recomposition but starts empty whenever the composable enters composition again.
    var textState by remember(Unit) { mutableStateOf("") }
    var focused by remember(Unit) { mutableStateOf(false) }
    val colors = LocalSessionAttendanceColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7))
    ) {
        // Modifier order matters here: the first background fills the outer padding strip, then a
        // fixed 40dp box gets the rounded background and border, and the last padding insets the
        // icon and field inside that border. The border is light grey while the field is empty and
        // turns darker once text is typed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.primaryBackground)
                .padding(horizontal = 12.dp, vertical = 16.dp)
                .height(40.dp)
                .background(colors.primaryBackground, RoundedCornerShape(4.dp))
                .border(
                    1.dp,
                    if (textState.isEmpty()) Color(0xFFDDDDDD) else Color(0xFF7D8082),
                    RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.padding(start = 8.dp),
                tint = colors.primaryText,
            )
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 8.dp, vertical = 0.dp)
                    .weight(1f),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The new text is passed to onSearchTextChange before the local state is updated,
                // so the caller sees every keystroke. The Done action only hides the keyboard; it
                // triggers no extra search.
                BasicTextField(
                    value = textState,
                    onValueChange = { textVal ->
                        onSearchTextChange(textVal)
                        textState = textVal
                    },
                    modifier = Modifier
                        .fillMaxHeight()
                        .heightIn(min = 0.dp, max = 56.dp)
                        .onFocusChanged { focused = it.isFocused },
                    textStyle = LocalTextStyle.current.copy(color = colors.primaryText, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    maxLines = 1,
                    cursorBrush = SolidColor(colors.primaryText),
                )
                // The hint sits in the same Box as the field and is aligned to the start, so it
                // shows where typed text would appear. It is drawn only while the field is empty.
                if (textState.isEmpty()) {
                    // Recomputed only when fieldsToSearchBy changes. joinToString uses its default
                    // ", " separator, so labels "Name" and "Email" give the hint "Name, Email".
                    val hintText = remember(searchTabState.fieldsToSearchBy) {
                        searchTabState.fieldsToSearchBy.joinToString { it.label }
                    }
                    Text(
                        text = hintText,
                        color = Color(0xE6B1B3B8),
                        fontSize = 14.sp,
                    )
                }
            }
            // The clear button exists only while text is present and fades in and out. Tapping it
            // empties the local text and hides the keyboard.
            AnimatedVisibility(
                visible = textState.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                IconButton(
                    onClick = {
                        textState = ""
                        keyboardController?.hide()
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        tint = colors.primaryText,
                    )
                }
            }
        }
        // Used as a 16dp spacer in the secondary background colour between the search bar and the
        // body.
        Divider(
            modifier = Modifier.height(16.dp),
            color = colors.secondaryBackground,
        )
        // Branches are checked top to bottom, so hintTextVisible wins even when text and results
        // are present.
        when {
            searchTabState.hintTextVisible -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.secondaryBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = colors.eventPrimary)
                }
            }
            textState.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.secondaryBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    MessageBox(
                        message = trHelper.translate("attendance_nav.start_searching"),
                        icon = R.drawable.session_attendance_search,
                        tint = colors.secondaryText,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
            // A null participants list is treated the same as an empty one: once text is typed,
            // both show the no-match message.
            textState.isNotEmpty() && searchTabState.participants.isNullOrEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.secondaryBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    MessageBox(
                        message = trHelper.translate("attendance_nav.no_match_found"),
                        icon = R.drawable.session_attendance_no_results,
                        tint = Color(0xFFFF3E33),
                        fontWeight = FontWeight.Bold,
                        fontColor = colors.primaryText,
                    )
                }
            }
            else -> {
                // Reached only when text is typed and participants holds at least one entry.
                SearchList(
                    searchLabels = searchTabState.fieldsToDisplay,
                    searchResults = searchTabState.participants ?: emptyList(),
                    onPaxClicked = onPaxClicked,
                )
            }
        }
    }
}

/**
 * Draws an icon above a message, centred horizontally. fontColor defaults to tint, so the
 * start-searching call colours icon and text alike, while the no-match call passes a red tint with
 * a separate text colour.
 */
@Composable
fun MessageBox(
    message: String,
    icon: Int,
    tint: Color,
    fontWeight: FontWeight,
    fontColor: Color = tint,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = tint,
        )
        Text(
            text = message,
            modifier = Modifier.padding(top = 16.dp),
            color = fontColor,
            fontWeight = fontWeight,
        )
    }
}

/**
 * Lays search results out as a table: a bold header row of field labels, then one clickable row
 * per person. A header row and data rows share the same weights and trailing width, so their
 * columns line up.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun SearchList(
    searchLabels: List<MetadataParam>,
    searchResults: List<ListPerson>,
    onPaxClicked: (String) -> Unit,
) {
    val colors = LocalSessionAttendanceColors.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.primaryBackground)
            .padding(horizontal = 16.dp, vertical = 0.dp)
    ) {
        val trHelper = LocalTrHelper.current
        val textMeasurer = rememberTextMeasurer()
        // Measures the translated walk-in status text once at 14sp in pixels. Its width, converted
        // to dp through density, becomes the fixed width of the trailing column in the header and
        // in every row.
        val textSize = textMeasurer.measure(
            AnnotatedString(trHelper.translate("attendance_nav.checked_in_walk_in")),
            style = LocalTextStyle.current.copy(fontSize = 14.sp, fontWeight = FontWeight.Normal),
        ).size
        val density = LocalDensity.current
        // Gathers every metadata entry from every result into one list, so column weights can be
        // worked out across all people at once.
        val displayData = searchResults.map { it.metadata }.flatten()
        // Each column is weighted by its longest value or its label, whichever is longer
        val weights = searchLabels.map { label ->
            max(
                displayData.filter { it.key == label.key }.maxOfOrNull { it.value.length } ?: 0,
                label.label.length,
            )
        }
        // Header row. Label columns split the width left over after the fixed trailing column in
        // proportion to their weights.
        Row(modifier = Modifier.fillMaxWidth()) {
            searchLabels.forEachIndexed { index, label ->
                Text(
                    text = label.label,
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 12.dp)
                        .weight(weights[index].toFloat()),
                    color = colors.primaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The status header is given the measured width instead of a weight, so it keeps the
            // same size however wide the label columns become.
            Text(
                text = trHelper.translate("attendance_nav.check_in_status"),
                modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 12.dp)
                    .width(with(density) { textSize.width.toDp() }),
                color = colors.primaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        // Each person's row is clickable across its full width and passes person.paxId to
        // onPaxClicked.
        LazyColumn {
            items(searchResults) { person ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPaxClicked(person.paxId) }
                ) {
                    // Values are placed by position: the i-th metadata entry takes the i-th
                    // label's weight. A person's metadata must therefore follow the order of
                    // searchLabels and have no more entries than it.
                    person.metadata.forEachIndexed { index, param ->
                        Text(
                            text = param.value,
                            modifier = Modifier
                                .padding(horizontal = 0.dp, vertical = 12.dp)
                                .weight(weights[index].toFloat()),
                            color = colors.primaryText,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // An empty box of the measured width fills the trailing column, so each row
                    // keeps the same column edges as the header.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 12.dp)
                            .width(with(density) { textSize.width.toDp() })
                    )
                }
            }
        }
    }
}
