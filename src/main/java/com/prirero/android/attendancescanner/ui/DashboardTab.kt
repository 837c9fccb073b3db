/*
 * Renders an attendance dashboard: a summary header with a progress ring and a column of counts,
 * followed by one or more participant lists. DashboardTab reads a nullable state, fills the ring
 * from the checked-in count over room capacity or expected attendees, and lists every non-null
 * count beside it. Below that it shows either a single list under a plain header, or a TabRow and
 * HorizontalPager that share one pager state, so tapping a tab scrolls the pager and swiping moves
 * the tab indicator. PaxList draws one tab's participants as a header row plus clickable rows, or
 * a placeholder when there are none, and passes the tapped participant's id to onPaxClicked.
 */
package com.prirero.android.attendancescanner.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.pagerTabIndicatorOffset
import com.google.accompanist.pager.rememberPagerState
import com.prirero.android.attendancescanner.ui.container.LocalSessionAttendanceColors
import kotlinx.coroutines.launch
import app.LocalTranslations as LocalTrHelper

/**
 * Draws the whole dashboard from one state snapshot; isInDarkMode only changes the tab indicator
 * colour, and onPaxClicked is handed down unchanged to every PaxList.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun DashboardTab(
    screenState: DashboardTabState?,
    isInDarkMode: Boolean,
    onPaxClicked: (String) -> Unit,
) {
    val trHelper = LocalTrHelper.current
    // A null state returns before any remember, effect or layout is created, so nothing is drawn
    // until a state arrives.
    val state = screenState ?: return

    val scope = rememberCoroutineScope()
    val colors = LocalSessionAttendanceColors.current

    Column(
        Modifier
            .fillMaxSize()
            .background(colors.secondaryBackground),
    ) {
        // Keyed on Unit, so progress survives recomposition and state changes. The LaunchedEffect
        // below writes it, and animateFloatAsState eases the ring toward each new value over 500
        // ms.
        var progress by remember(Unit) { mutableStateOf(0f) }
        val animatedProgress by animateFloatAsState(progress, tween(500))

        // IntrinsicSize.Min gives the row a finite height equal to its tallest child, which lets
        // the fillMaxHeight divider and stat columns stretch to match the ring column.
        Row(
            Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth()
                .background(colors.primaryBackground)
                .padding(32.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Only the checked-in count is known: show it alone, without the breakdown
            val onlyCheckedIn = remember(state) {
                // Walk-ins, capacity and expected attendees must all be null. If any one of them
                // is present, the ring label switches to the fraction form and the stat rows are
                // shown.
                state.checkedIn != null && state.roomCapacity == null && state.walkIns == null &&
                    state.expectedAttendees == null
            }

            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Drawn at full progress in the divider colour, this ring is the track. The
                    // animated ring below has the same size and stroke, so it draws exactly over
                    // it.
                    CircularProgressIndicator(
                        1f,
                        Modifier.size(136.dp),
                        colors.dividerColor,
                        12.dp,
                    )
                    CircularProgressIndicator(
                        animatedProgress,
                        Modifier.size(136.dp),
                        colors.eventPrimary,
                        12.dp,
                    )
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The denominator is capacity if positive, else expected attendees if
                        // positive, else 0. With 45 checked in, capacity 0 and 50 expected, the
                        // label reads "45/50". The progress ring instead falls back to 1, so the
                        // label can read "45/0" while the ring shows full.
                        val checkedInText = if (!onlyCheckedIn) {
                            "${state.checkedIn ?: 0}/${
                                state.roomCapacity?.takeIf { it > 0 }
                                    ?: state.expectedAttendees?.takeIf { it > 0 }
                                    ?: 0
                            }"
                        } else {
                            // onlyCheckedIn already guarantees checkedIn is non-null here, so this
                            // never prints "null".
                            state.checkedIn.toString()
                        }

                        // Both values are keyed on the text, so a new count starts again at 28 sp
                        // and hidden, and shrinks afresh instead of keeping the size that fitted
                        // an earlier count.
                        var textSize by remember(checkedInText) { mutableStateOf(28) }
                        var readyToDraw by remember(checkedInText) { mutableStateOf(false) }

                        Text(
                            checkedInText,
                            Modifier
                                .widthIn(0.dp, 110.dp)
                                // Hidden until the text has shrunk enough to fit
                                .drawWithContent {
                                    if (readyToDraw) {
                                        drawContent()
                                    }
                                },
                            color = colors.primaryText,
                            fontSize = textSize.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Clip,
                            maxLines = 1,
                            onTextLayout = { result ->
                                if (result.hasVisualOverflow) {
                                    // Each overflowing layout lowers the size by 1 sp, which
                                    // recomposes and lays the text out again; this repeats until
                                    // one line fits within 110 dp.
                                    textSize -= 1
                                } else {
                                    // Only a layout without overflow reveals the text, so the
                                    // oversized intermediate sizes are never shown.
                                    readyToDraw = true
                                }
                            },
                        )
                        Text(
                            trHelper.translate("attendance_nav.checked_in"),
                            color = colors.secondaryText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            }

            // Vertical rule between the ring and the stat columns; its height comes from the row's
            // intrinsic height set above.
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
                color = colors.dividerColor,
            )

            // Pairs of translated label and value, always in the order capacity, expected,
            // checked-in, walk-ins, with null counts dropped. With capacity 60, expected null, 45
            // checked in and walk-ins null, there are two pairs.
            val stats = listOfNotNull(
                state.roomCapacity?.let { trHelper.translate("attendance_nav.room_capacity") to it.toString() },
                state.expectedAttendees?.let {
                    trHelper.translate("attendance_nav.expected_attendees") to it.toString()
                },
                state.checkedIn?.let { trHelper.translate("attendance_nav.checked_in") to it.toString() },
                state.walkIns?.let { trHelper.translate("attendance_nav.walks_in") to it.toString() },
            )

            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When only the checked-in count is known, this column is left empty but still
                // takes half the row through its weight.
                if (!onlyCheckedIn) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Column(
                            Modifier
                                .fillMaxHeight()
                                .weight(1f),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            // Only the label half of each pair is used here; the matching value
                            // column below reads the other half.
                            stats.forEach { (label, _) ->
                                Text(
                                    label,
                                    color = colors.secondaryText,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                        Column(
                            Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.End,
                        ) {
                            stats.forEach { (_, value) ->
                                Text(
                                    value,
                                    color = colors.primaryText,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.End,
                                    overflow = TextOverflow.Clip,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Runs when this enters composition and again whenever the state changes. Progress starts
        // at 0, so the ring animates up from empty.
        LaunchedEffect(state) {
            // Capacity, else expected, skipping values of zero or less, else 1, with a floor of 1
            // so the division never hits zero.
            // With 45 checked in and capacity 60, progress is 0.75.
            progress = (state.checkedIn ?: 0).toFloat() /
                maxOf(
                    state.roomCapacity?.takeIf { it > 0 }
                        ?: state.expectedAttendees?.takeIf { it > 0 }
                        ?: 1,
                    1,
                )
        }

        // Uses the background colour, so it acts as a 24 dp gap between the header and the lists.
        Divider(
            modifier = Modifier.height(24.dp),
            color = colors.secondaryBackground,
        )

        // With no tabs, only the summary header is shown.
        if (state.filterTabData.isEmpty()) return

        // The pager state is created before the single-tab branch as well, because bgColor below
        // reads its current page.
        val listPagerState = rememberPagerState()
        // The tint depends on page index, not tab type: page 1 gives notCheckedIn and every other
        // page checkedIn. The colour changes over 250 ms as the page changes.
        val bgColor by animateColorAsState(
            if (listPagerState.currentPage == 1) colors.notCheckedIn else colors.checkedIn,
            tween(250),
        )

        // A single tab gets a static icon-and-title header and its list, with no tab row or pager
        // to swipe.
        if (state.filterTabData.size == 1) {
            val tab = state.filterTabData.first()
            val tabColor = when (tab) {
                is PaxListTab.CheckedIn -> colors.checkedIn
                is PaxListTab.NotCheckedIn -> colors.notCheckedIn
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colors.primaryBackground)
                    .padding(12.dp),
            ) {
                Icon(
                    painterResource(tab.resourceId),
                    contentDescription = null,
                    tint = tabColor,
                )
                Text(
                    trHelper.translate(tab.title),
                    Modifier.padding(start = 4.dp),
                    color = tabColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                )
            }
            PaxList(tab, onPaxClicked)
        } else {
            // The TabRow takes its selected index from the pager. pagerTabIndicatorOffset moves
            // the indicator with the scroll offset, so it slides during a swipe and does not jump
            // at the end.
            TabRow(
                selectedTabIndex = listPagerState.currentPage,
                backgroundColor = colors.primaryBackground,
                indicator = { tabPositions ->
                    Box(
                        Modifier
                            .pagerTabIndicatorOffset(listPagerState, tabPositions)
                            .fillMaxSize()
                            .padding(horizontal = 4.dp, vertical = 10.dp)
                            .alpha(0.2f)
                            .background(
                                if (isInDarkMode) Color(0xFF3F4041) else bgColor,
                                RoundedCornerShape(4.dp),
                            ),
                    )
                },
                divider = {},
            ) {
                // Grey used for every unselected tab, in light and dark mode alike.
                val unselectedTabColor = Color(0xFF7D8082)
                // A selected tab is coloured by its type and an unselected one is grey. These
                // explicit Text and Icon colours take precedence over the selectedContentColor and
                // unselectedContentColor passed to Tab.
                state.filterTabData.forEachIndexed { index, tab ->
                    val selected = listPagerState.currentPage == index
                    val tabColor = if (!selected) {
                        unselectedTabColor
                    } else if (tab is PaxListTab.NotCheckedIn) {
                        colors.notCheckedIn
                    } else {
                        colors.checkedIn
                    }
                    // animateScrollToPage suspends, so the click launches it in the composition's
                    // scope, which is cancelled when this composable leaves.
                    Tab(
                        selected = selected,
                        onClick = {
                            scope.launch { listPagerState.animateScrollToPage(index) }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 0.dp, vertical = 8.dp),
                        text = {
                            Text(trHelper.translate(tab.title), color = tabColor)
                        },
                        icon = {
                            Icon(
                                painterResource(tab.resourceId),
                                contentDescription = null,
                                tint = tabColor,
                            )
                        },
                        selectedContentColor = colors.eventPrimary,
                        unselectedContentColor = colors.secondaryText,
                    )
                }
            }
            // Pages index filterTabData in the same order as the tabs, so tab i and page i always
            // show the same list.
            HorizontalPager(
                count = state.filterTabData.size,
                modifier = Modifier.fillMaxSize(),
                state = listPagerState,
            ) { page ->
                PaxList(state.filterTabData[page], onPaxClicked)
            }
        }
    }
}

/**
 * Shows one tab's participants with one column per entry in fieldsToDisplay, or a centred
 * placeholder when the participant list is empty.
 */
@Composable
fun PaxList(
    item: PaxListTab,
    onPaxClicked: (String) -> Unit,
) {
    val trHelper = LocalTrHelper.current
    val colors = LocalSessionAttendanceColors.current

    // The placeholder message is chosen by tab type, and the early return means no header row is
    // drawn for an empty list.
    if (item.participants.isEmpty()) {
        Column(
            Modifier
                .fillMaxSize()
                .background(colors.primaryBackground),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painterResource(item.resourceId),
                contentDescription = null,
                tint = colors.secondaryText,
            )
            Text(
                trHelper.translate(
                    when (item) {
                        is PaxListTab.CheckedIn -> "attendance_nav.no_checked_in"
                        is PaxListTab.NotCheckedIn -> "attendance_nav.no_unchecked"
                    },
                ),
                Modifier.padding(start = 4.dp),
                color = colors.secondaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
            )
        }
        return
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(colors.primaryBackground),
    ) {
        Row(Modifier.fillMaxWidth()) {
            // Every header cell and every body cell uses weight 0.3, so with n fields each column
            // gets an equal share of the width, and the header and rows stay aligned.
            item.fieldsToDisplay.forEach { label ->
                Text(
                    label.label,
                    Modifier
                        .weight(0.3f)
                        .padding(12.dp),
                    color = colors.primaryText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        LazyColumn {
            // Each row spans the full width and is clickable, passing pax.paxId to the callback.
            // Its cells come from pax.valueOf in the same field order as the header.
            items(item.participants) { pax ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onPaxClicked(pax.paxId) },
                ) {
                    item.fieldsToDisplay.forEach { label ->
                        Text(
                            pax.valueOf(label),
                            Modifier
                                .weight(0.3f)
                                .padding(12.dp),
                            color = colors.primaryText,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
